/*
 * Defines a two-leg spread named "Call spread" on the front-month monthly expiry. Leg 0 buys one
 * contract at OTM1 and leg 1 sells one at OTM2.
 */
package unnamed;

public class CallSpread extends Strategy {
    
    @Override
    protected void initProperties() {
        
        // The two legs differ only in side and strike setting.
        legs = new StrategyLeg[2];
        
        legs[0] = new StrategyLeg(this,
                0,
                BUY,
                1,
                MONTHLY_EXPIRE,
                FRONT_MONTH,
                OTM1);
        
        legs[1] = new StrategyLeg(this,
                1,
                SELL,
                1,
                MONTHLY_EXPIRE,
                FRONT_MONTH,
                OTM2);
        
    }
    
    @Override
    public String getName() {
        return "Call spread";
    }
    
}
