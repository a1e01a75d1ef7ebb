/*
 * Defines a two-leg spread named "Call calendar spread". Leg 0 sells one front-month monthly
 * contract and leg 1 buys one next-month monthly contract, both at OTM1.
 */
package unnamed;

public class CallCalendarSpread extends Strategy {
    
    @Override
    protected void initProperties() {
        
        // Each leg's second constructor argument equals its index in legs.
        legs = new StrategyLeg[2];
        
        legs[0] = new StrategyLeg(this, 
                0,
                SELL,
                1,
                MONTHLY_EXPIRE,
                FRONT_MONTH,
                OTM1);
        
        legs[1] = new StrategyLeg(this, 
                1,
                BUY,
                1,
                MONTHLY_EXPIRE,
                NEXT_MONTH,
                OTM1);
    }
                    
    @Override
    public String getName() {
        return "Call calendar spread";
    }
    
}
