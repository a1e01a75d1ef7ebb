/*
 * Defines a two-leg strategy named Conversion-Reversal: leg 0 is a call and leg 1 a put, both
 * built with QTY_FIRST and ROLE_FIRST.
 */
package unnamed;

public class ConversionReversalStrategy extends Strategy {

	protected void initProperties() {
		legs = new StrategyLeg[2];
		legs[0] = new StrategyLeg(this, 0, LEG_FIRST, 1, TYPE_CALL, QTY_FIRST, ROLE_FIRST);
		legs[1] = new StrategyLeg(this, 1, LEG_SECOND, 1, TYPE_PUT, QTY_FIRST, ROLE_FIRST);
	}

	public String getName() {
		return "Conversion-Reversal";
	}
}
