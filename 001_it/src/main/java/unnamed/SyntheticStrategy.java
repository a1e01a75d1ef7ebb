package unnamed;

/**
 * Buys a call and sells a put of the same expiry and strike (a synthetic future).
 */
public class SyntheticStrategy extends Strategy {

	protected void initProperties() {
		legs = new StrategyLeg[2];
		legs[0] = new StrategyLeg(this, 0, LEG_FIRST, 1, TYPE_CALL, QTY_FIRST, ROLE_FIRST);
		legs[1] = new StrategyLeg(this, 1, LEG_SECOND, 1, TYPE_PUT, QTY_FIRST, ROLE_FIRST);
	}

	public String getName() {
		return "Synthetic";
	}
}
