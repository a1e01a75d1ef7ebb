/*
 * Static cell settings; each model time stamp is set to now plus defaultDelay milliseconds.
 */
package unnamed;

import java.awt.Color;

public class CellDefaults {
    public static Color highlightColor;
    public static long defaultDelay = 100;
}
