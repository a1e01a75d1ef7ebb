/*
 * Loads a map of transfers data into the transfers view held under a key, picking the load variant
 * from a mode string.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Map;

class ApplyTransfersUpdate implements Runnable {
    final PositionsTool tool;
    final String key;
    final Map data;
    final String mode;
    ApplyTransfersUpdate(PositionsTool param1, String param2, Map param3, String param4) {
        tool = param1;
        key = param2;
        data=param3;
        mode=param4;
    }
        @Override
    public void run() {
            // Mode "R" gives 1 and any other value gives 0; null also gives 0, because
            // "R".equals(null) is false.
            tool.positionsToolFrame.getPositionsToolPanel().getTransfersAt(key).loadData( data, "R".equals(mode) ? 1 : 0 );
        }
}
