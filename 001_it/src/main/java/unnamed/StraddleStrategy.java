package unnamed;

/**
 * Buys a put and a call of the same expiry and strike.
 */
public class StraddleStrategy extends Strategy {

	protected void initProperties() {
		legs = new StrategyLeg[2];
		legs[0] = new StrategyLeg(this, 0, LEG_FIRST, 1, TYPE_PUT, QTY_FIRST, ROLE_FIRST);
		legs[1] = new StrategyLeg(this, 1, LEG_FIRST, 1, TYPE_CALL, QTY_FIRST, ROLE_FIRST);
	}

	public String getName() {
		return "Straddle";
	}
}
