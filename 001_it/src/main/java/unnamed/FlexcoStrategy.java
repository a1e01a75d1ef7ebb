package unnamed;

/**
 * One leg, a future: the only strategy offered on futures.
 */
public class FlexcoStrategy extends Strategy {

	protected void initProperties() {
		legs = new StrategyLeg[1];
		legs[0] = new StrategyLeg(this, 0, LEG_FIRST, 1, TYPE_FUTURE, QTY_FIRST, ROLE_FIRST);
	}

	public String getName() {
		return "Flexco";
	}
}
