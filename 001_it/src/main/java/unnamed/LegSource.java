/*
 * Contract for a source of combination legs: the leg list, a combination name and a leg count,
 * plus six numbered side constants.
 */
package unnamed;

import java.util.List;

public abstract interface LegSource {
    public static final int LEG_SIDE_0 = 0;
    public static final int LEG_SIDE_1 = 1;
    public static final int LEG_SIDE_2 = 2;
    public static final int LEG_SIDE_3 = 3;
    public static final int LEG_SIDE_4 = 4;
    public static final int LEG_SIDE_5 = 5;

    public abstract List getLegs();

    public abstract String getCombinationName();

    public abstract int getLegCount();
}
