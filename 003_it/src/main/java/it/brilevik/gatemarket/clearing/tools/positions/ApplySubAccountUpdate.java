/*
 * Loads a map of sub-account change data into the view held under a key, packaged as a Runnable so
 * it can run later.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Map;

class ApplySubAccountUpdate implements Runnable {
    final PositionsTool tool;
    final String key;
    final Map data;
    ApplySubAccountUpdate(PositionsTool param1, String param2, Map param3) {
        tool = param1;
        key = param2;
        data=param3;
    }
        @Override
    public void run() {
            // The key goes to the sub-account changes container, and the second loadData argument
            // is always 0.
            tool.positionsToolFrame.getPositionsToolPanel().getSubAccountChangesAt(key).loadData( data, 0 );
        }
}
