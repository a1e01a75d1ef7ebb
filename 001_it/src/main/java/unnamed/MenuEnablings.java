package unnamed;

import java.util.Map;

/**
 * The snap view's actions for its ETF's pricer state: its values can be read (and refreshed) while
 * the pricer runs, in read-write mode, and not for a row under another.
 */
public class MenuEnablings {
    public static void compute(String state, boolean isChild, boolean readWrite, Map enablings) {
        boolean running = "Started".equals(state) || "Suspended".equals(state) || "Stopped".equals(state)
                || "Executed".equals(state);
        enablings.put(RowStateCalculator.SNAP_ACTION, Boolean.valueOf(!isChild && readWrite && running));
    }
}
