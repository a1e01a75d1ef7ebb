package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.prc.PrcModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Works out which pricing actions the given rows allow: an action is enabled only if every row
 * allows it. The pricing counterpart of the hedging tool's StateActionMap.
 */
public class RowStateCalculator {
    public static final String START_ACTION = "PRC_START";
    public static final String STOP_ACTION = "PRC_STOP";
    public static final String REM_ACTION = "PRC_REM";
    public static final String ACK_ALS_ACTION = "ACK_ALS";
    public static final String SNAP_ACTION = "SNAP_VIEW";
    public static final String START_ALL_ACTION = "PRC_START_ALL";
    public static final String STOP_ALL_ACTION = "PRC_STOP_ALL";
    public static final String REM_ALL_ACTION = "PRC_REM_ALL";
    public static final String ACK_ALS_ALL_ACTION = "ACK_ALS_ALL";

    private static final String[] ACTIONS = {START_ACTION, STOP_ACTION, REM_ACTION, ACK_ALS_ACTION,
            SNAP_ACTION, START_ALL_ACTION, STOP_ALL_ACTION, REM_ALL_ACTION, ACK_ALS_ALL_ACTION};

    /** The rows' maps (each with its BasketInstrument under "ObjId" and its state under "ST_"). */
    public static Map calcEnablings(Map[] rowData, int capability, PrcModel model) {
        Map enablings = new HashMap();
        for (int a = 0; a < ACTIONS.length; a++) {
            enablings.put(ACTIONS[a], Boolean.TRUE);
        }
        for (int i = 0; i < rowData.length; i++) {
            boolean[] row = rowEnablings(rowData[i], model);
            for (int a = 0; a < ACTIONS.length; a++) {
                if (!row[a]) {
                    enablings.put(ACTIONS[a], Boolean.FALSE);
                }
            }
        }
        return enablings;
    }

    /** One row's enabling of each action, in the order of ACTIONS. */
    private static boolean[] rowEnablings(Map rowData, PrcModel model) {
        BasketInstrument key = (BasketInstrument) rowData.get("ObjId");
        String state = (String) rowData.get("ST_");
        AlsState als = (AlsState) rowData.get("ALS");
        boolean alsActive = als != null && als.getLevel() != 0;
        boolean up = !key.isOffline() && isUp(model.getInstanceSubscrStatus(key))
                && isUp(model.getVarSubscrStatus(key)) && isUp(model.getAlertSubscrStatus(key))
                && isUp(model.getErrSubscrStatus(key));
        boolean running = "Started".equals(state) || "Suspended".equals(state) || "Stopped".equals(state);
        boolean executed = "Executed".equals(state);
        boolean broken = "Invalid".equals(state) || "Error".equals(state);
        boolean start = up && running;
        boolean stop = up && (running || executed);
        boolean rem = up && (running || executed || broken);
        return new boolean[] {start, stop, rem, alsActive, stop, start, stop, rem, true};
    }

    private static boolean isUp(String subscrStatus) {
        return !"GK_SERVER_DOWN".equals(subscrStatus) && !"CONNECTION_CRASH".equals(subscrStatus);
    }
}
