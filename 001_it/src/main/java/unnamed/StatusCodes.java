/*
 * Integer status codes 0 to 3 with display labels; each code is also its index into STATUS_LABELS,
 * which the static block fills.
 */
package unnamed;

/**
 * Static access to internal status codes.
 *
 */
public class StatusCodes {

    public static final int CONTINUE = 0;
    
    public static final int END = 1;
    
    public static final int NO_DATA = 2;
    
    public static final int BROKEN = 3;
    
    /**
     * Highest code; sizes the label array to one entry per code.
     */
    private static final int LAST_INDEX = 3;

    public static final String [] STATUS_LABELS = new String[LAST_INDEX + 1];
    static {
        STATUS_LABELS [0] = "Continue";
        STATUS_LABELS [1] = "End";
        STATUS_LABELS [2] = "No Data";
        STATUS_LABELS [3] = "Broken";
    }

}
