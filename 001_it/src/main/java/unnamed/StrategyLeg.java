package unnamed;

/**
 * A leg of a {@link Strategy} (not {@link Leg}, an instrument code and a ratio): its index in the strategy,
 * its side (0 buys, 1 sells, as Strategy.SIDE_NAMES), its ratio, its code (an instrument type, Strategy.TYPE_*) and
 * the legs whose expiry and strike it takes (each named by the index of the group's first leg, so a leg is its own
 * master when the group's value is its index). The strategies give it in two forms:
 * (LEG_FIRST/LEG_SECOND, ratio, TYPE_*, QTY_*, ROLE_*) and (BUY/SELL, ratio, MONTHLY_EXPIRE, FRONT_MONTH/NEXT_MONTH,
 * OTM1/OTM2), read the same way.
 */
public class StrategyLeg {

    private final Strategy strategy;
    private final int index;
    private final int side;
    private final int ratio;
    private final int code;
    private final int expDateMasterLeg;
    private final int strikeMasterLeg;

    public StrategyLeg(Strategy strategy, int index, int side, int ratio, int code, int expDateMasterLeg,
            int strikeMasterLeg) {
        this.strategy = strategy;
        this.index = index;
        this.side = side;
        this.ratio = ratio;
        this.code = code;
        this.expDateMasterLeg = expDateMasterLeg;
        this.strikeMasterLeg = strikeMasterLeg;
    }

    /** The instrument type of the leg. */
    public Integer getCode() {
        return code;
    }

    /** The value the leg takes: its instrument type. */
    public Integer getLegValue() {
        return code;
    }

    public Integer getExpDateMasterLeg() {
        return expDateMasterLeg;
    }

    public Integer getStrikeMasterLeg() {
        return strikeMasterLeg;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public int getIndex() {
        return index;
    }

    public int getSide() {
        return side;
    }

    public int getRatio() {
        return ratio;
    }
}
