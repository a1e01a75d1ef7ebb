package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import java.util.TimerTask;

import unnamed.RowState2;

/**
 * A server's activity timeout: unless the server reports its markets' activity within a minute of
 * the subscription, its markets are taken as disconnected.
 */
class RowDataModel extends TimerTask {

    private static final long TIMEOUT = 60000;

    final AuthorizationServiceTool tool;
    final ToolIdentifier unit;
    final String serverName;

    RowDataModel(AuthorizationServiceTool tool, ToolIdentifier unit, String serverName) {
        this.tool = tool;
        this.unit = unit;
        this.serverName = serverName;
        tool.timer.schedule(this, TIMEOUT);
    }

    @Override
    public void run() {
        tool.mapOfTimerTask.remove(serverName);
        synchronized (tool.mapMarketActivityStatus) {
            for (Iterator it = tool.mapMarketActivityStatus.values().iterator(); it.hasNext();) {
                RowState2 state = (RowState2) it.next();
                if (serverName.equals(state.serverName)) {
                    state.connectionDown = true;
                }
            }
        }
    }
}
