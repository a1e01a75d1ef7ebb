package unnamed;

/**
 * Buys a call and a put of the same expiry at two strikes (the call's below the put's).
 */
public class GutsStrategy extends Strategy {

	protected void initProperties() {
		legs = new StrategyLeg[2];
		legs[0] = new StrategyLeg(this, 0, LEG_FIRST, 1, TYPE_CALL, QTY_FIRST, ROLE_FIRST);
		legs[1] = new StrategyLeg(this, 1, LEG_FIRST, 1, TYPE_PUT, QTY_FIRST, ROLE_SECOND);
	}

	public String getName() {
		return "Guts";
	}
}
