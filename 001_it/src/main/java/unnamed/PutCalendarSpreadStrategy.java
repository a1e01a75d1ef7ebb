package unnamed;

/**
 * Sells a put of one expiry and buys a put of a later one, both at the same strike.
 */
public class PutCalendarSpreadStrategy extends Strategy {

	protected void initProperties() {
		legs = new StrategyLeg[2];
		legs[0] = new StrategyLeg(this, 0, LEG_SECOND, 1, TYPE_PUT, QTY_FIRST, ROLE_FIRST);
		legs[1] = new StrategyLeg(this, 1, LEG_FIRST, 1, TYPE_PUT, QTY_SECOND, ROLE_FIRST);
	}

	public String getName() {
		return "Put calendar spread";
	}
}
