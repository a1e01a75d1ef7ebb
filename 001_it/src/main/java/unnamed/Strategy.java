/*
 * Abstract base for multi-leg strategies. A subclass fills legs in initProperties, which the
 * constructor calls before caching the name from getName. A static registry maps each instrument
 * type code to the strategy instances offered for it and is built when the class initializes.
 * Per-leg queries validate the index and read the StrategyLeg objects; leg values and unique codes
 * are computed once and then cached. Strategies sort by name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Strategy implements Comparable {

    /**
     * Filled by each subclass's initProperties; its length is the leg count that checkLegIndex
     * bounds against.
     */
    StrategyLeg[] legs;

    static int LEG_FIRST = 0;
    static int LEG_SECOND = 1;

    public static String[] SIDE_NAMES = new String[]{"B", "S"};

    public static int TYPE_CALL = 0;
    public static int TYPE_PUT = 1;
    public static int TYPE_FUTURE = 2;

    public static String[] TYPE_NAMES = new String[]{"Call", "Put", "Future"};

    static int QTY_FIRST = 0;
    static int QTY_SECOND = 1;

    public static String[] POSITION_NAMES = new String[]{"First", "Second"};

    static int ROLE_FIRST = 0;
    static int ROLE_SECOND = 1;

    // The other form of a leg (side, expiry kind, month, strike), as CallSpread and CallCalendarSpread give it.
    static int BUY = 0;
    static int SELL = 1;
    static int MONTHLY_EXPIRE = 0;
    static int FRONT_MONTH = 0;
    static int NEXT_MONTH = 1;
    static int OTM1 = 0;
    static int OTM2 = 1;

    public static String[] ROLE_NAMES = new String[]{"First", "Second"};

    /**
     * Cached once in the constructor; toString returns it, so lists and combo boxes holding a
     * strategy display this name.
     */
    private String name;

    /**
     * Maps a boxed instrument type code (TYPE_CALL, TYPE_PUT, TYPE_FUTURE) to the list of strategy
     * instances for it; the static block below fills it.
     */
    public static Map strategyRegistry = new HashMap();

    public static final String UNDERLYING_KEY = "Underlying";

    public static final String EXP_DATE_KEY = "ExpDate";

    public static final String STRIKE_KEY = "Strike";

    public static final String CATEGORY_KEY = "Category";
    public static final String SIDE_KEY = "Side";
    public static final String RATIO_KEY = "Ratio";
    public static final String BID_SIZE_KEY = "BSz";
    public static final String BID_KEY = "Bid";
    public static final String ASK_KEY = "Ask";
    public static final String ASK_SIZE_KEY = "ASz";

    /**
     * Runs from the base constructor before a subclass's own field initializers, so an override
     * must not depend on its class's fields, and it must assign legs.
     */
    abstract protected void initProperties();

    abstract public String getName();

    /**
     * True only when the leg is its own master for the key. E.g. leg 1 with strike master 1
     * matches STRIKE_KEY, but a master of 0 or null does not; any other key gives false.
     */
    public boolean matchesLegKey(int legIndex, String key) {
        checkLegIndex(legIndex);
        if (EXP_DATE_KEY.equals(key)) {
            final Integer master = legs[legIndex].getExpDateMasterLeg();
            return master != null && legIndex == master;
        } else if (STRIKE_KEY.equals(key)) {
            final Integer master = legs[legIndex].getStrikeMasterLeg();
            return master != null && legIndex == master;
        }
        return false;
    }

    // strategies available for each instrument type
    static {
        // This block must stay after the declarations above, since it uses strategyRegistry and
        // the TYPE_ and leg constants, which textual order initializes first. Each subclass built
        // here runs its initProperties at once.
        final List optionStrategies = new ArrayList();
        optionStrategies.add(new StraddleStrategy());
        optionStrategies.add(new StrangleStrategy());
        optionStrategies.add(new CallSpread());
        optionStrategies.add(new PutSpreadStrategy());
        optionStrategies.add(new BoxStrategy());
        optionStrategies.add(new ConversionReversalStrategy());
        optionStrategies.add(new SyntheticStrategy());
        optionStrategies.add(new ComboStrategy());
        optionStrategies.add(new GutsStrategy());
        optionStrategies.add(new CallCalendarSpread());
        optionStrategies.add(new PutCalendarSpreadStrategy());
        optionStrategies.add(new FlexcoStrategy());
        // Calls and puts share this one list instance, so a change made through either key shows
        // under both.
        strategyRegistry.put(TYPE_CALL, optionStrategies);
        strategyRegistry.put(TYPE_PUT, optionStrategies);

        final List futureStrategies = new ArrayList();
        futureStrategies.add(new FlexcoStrategy());
        strategyRegistry.put(TYPE_FUTURE, futureStrategies);
    }

    protected Strategy() {
        // initProperties runs first so legs exists before anything reads it; the name is then
        // stored so toString needs no further call.
        initProperties();
        name = getName();
    }

    /**
     * Built lazily by getLegValues: leg index to a list holding that leg's value, if the leg has
     * one.
     */
    protected Map legValues;

    /**
     * Cache for getUniqueCodes: set on the first call and never reset.
     */
    protected Integer[] uniqueCodes;

    public StrategyLeg[] getLegs() {
        return legs;
    }

    public String toString() {
        return name;
    }

    public List getLegValues(int legIndex) {
        checkLegIndex(legIndex);
        // Once built, the map is reused, so later changes to the legs do not appear in the result.
        if (legValues != null) {
            return (List) legValues.get(legIndex);
        }
        // Builds the lists for every leg at once, keyed by the boxed index so the Integer lookup
        // finds them; e.g. leg values 3 and null give leg 0 [3] and leg 1 [].
        legValues = new HashMap();
        for (int i = 0; i < legs.length; i++) {
            final List l = new ArrayList();
            legValues.put(i, l);
            Integer code = legs[i].getLegValue();
            if (code != null && !l.contains(code)) {
                l.add(code);
            }
        }
        return (List) legValues.get(legIndex);
    }

    protected void checkLegIndex(int legIndex) {
        // Valid indexes run from 0 to legs.length - 1; with two legs, -1 or 2 throws
        // IllegalArgumentException.
        if (legIndex < 0 || legIndex > legs.length - 1) {
            throw new IllegalArgumentException("Invalid leg " + legIndex);
        }
    }

    public Integer[] getUniqueCodes() {
        if (uniqueCodes != null) {
            return uniqueCodes;
        }
        // Collects the legs' distinct non-null codes in leg order: codes 0, 1 give [0, 1]; 1, 1
        // give [1]; null, 2 give [2].
        final List v = new ArrayList();
        for (int i = 0; i < legs.length; i++) {
            final Integer code = legs[i].getCode();
            if (code == null) {
                continue;
            }
            if (v.contains(code)) {
                continue;
            }
            v.add(code);
        }
        uniqueCodes = new Integer[v.size()];
        // Callers receive the cached array itself, so writing into it changes what later calls
        // return.
        uniqueCodes = (Integer[]) v.toArray(uniqueCodes);
        return uniqueCodes;
    }

    /** Whether the strategy may go as an order (else only as a cross or committed trade): every strategy may. */
    public boolean isOrderAllowed() {
        return true;
    }

    /** Whether its legs take expiries of more than one group, which then follow the legs' order (a calendar spread). */
    public boolean hasOrderedDates() {
        // Compares each leg's expiry master with leg 0's: masters 0, 0 give false and 0, 1 give
        // true. Every leg needs a non-null master here, because intValue is called on it directly.
        for (int i = 0; i < legs.length; i++) {
            if (legs[i].getExpDateMasterLeg().intValue() != legs[0].getExpDateMasterLeg().intValue())
                return true;
        }
        return false;
    }

    /** Whether its legs take strikes of more than one group, which then rise with the legs' order (a spread, a strangle). */
    public boolean hasOrderedPercentages() {
        // Same test on strike masters: 0, 1 gives true and 1, 1 gives false.
        for (int i = 0; i < legs.length; i++) {
            if (legs[i].getStrikeMasterLeg().intValue() != legs[0].getStrikeMasterLeg().intValue())
                return true;
        }
        return false;
    }

    /** The instrument type (TYPE_*) the leg of the row takes. */
    public Integer getParentSchedule(int legIndex) {
        // An out-of-range row fails with IllegalArgumentException before the array is touched.
        checkLegIndex(legIndex);
        return legs[legIndex].getCode();
    }

    /** The sides a leg may take (BUY, SELL). */
    public Integer[] getCorrelatedValues() {
        // Builds a new array on each call, so a caller can change it without affecting others.
        return new Integer[] { BUY, SELL };
    }

    public boolean isSpreadAllowed() {
        return true;
    }

    public boolean isQuoteRequired() {
        return true;
    }

    public boolean isMultiLegCapable() {
        return true;
    }

    public static String sideName(Integer side) {
        // null gives an empty string and an index outside SIDE_NAMES gives the fixed unknown text;
        // e.g. 1 gives S.
        if (side == null) {
            return "";
        }
        final int x = side.intValue();
        if (x < 0 || x > SIDE_NAMES.length - 1) {
            return "Unknwon";
        }
        return SIDE_NAMES[x];
    }

    public static String typeName(Integer type) {
        // E.g. 2 gives Future, 3 gives the unknown text and null gives an empty string.
        if (type == null) {
            return "";
        }
        final int x = type.intValue();
        if (x < 0 || x > TYPE_NAMES.length - 1) {
            return "Unknwon";
        }
        return TYPE_NAMES[x];
    }

    public int compareByName(final Strategy o) {
        // The same instance is equal at once; otherwise names compare lexically, e.g.
        // Conversion-Reversal before Strangle.
        if (this == o) {
            return 0;
        }
        return getName().compareTo(o.getName());
    }

    public int compareTo(Object o) {
        // Natural order by name; an argument that is not a Strategy makes the cast throw
        // ClassCastException.
        return compareByName((Strategy) o);
    }
}
