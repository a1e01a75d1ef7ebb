package unnamed;

/**
 * A call spread and a put spread on the same two strikes: buys the call and sells the put at the first strike,
 * sells the call and buys the put at the second.
 */
public class BoxStrategy extends Strategy {

	protected void initProperties() {
		legs = new StrategyLeg[4];
		legs[0] = new StrategyLeg(this, 0, LEG_FIRST, 1, TYPE_CALL, QTY_FIRST, ROLE_FIRST);
		legs[1] = new StrategyLeg(this, 1, LEG_SECOND, 1, TYPE_CALL, QTY_FIRST, ROLE_SECOND);
		legs[2] = new StrategyLeg(this, 2, LEG_FIRST, 1, TYPE_PUT, QTY_FIRST, ROLE_SECOND);
		legs[3] = new StrategyLeg(this, 3, LEG_SECOND, 1, TYPE_PUT, QTY_FIRST, ROLE_FIRST);
	}

	public String getName() {
		return "Box";
	}
}
