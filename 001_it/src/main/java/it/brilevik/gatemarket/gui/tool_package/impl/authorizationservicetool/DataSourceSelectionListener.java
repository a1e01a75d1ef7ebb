package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

import it.brilevik.gatemarket.util.Delivery;

/**
 * A market filter status notification, handled on the event thread.
 */
class DataSourceSelectionListener implements Runnable {

    final AuthorizationServiceTool tool;
    final boolean result;
    final String data;
    final Delivery dlv;
    final String typeOf;
    final long msgID;

    DataSourceSelectionListener(AuthorizationServiceTool tool, boolean result, String data, Delivery dlv,
            String typeOf, long msgID) {
        this.tool = tool;
        this.result = result;
        this.data = data;
        this.dlv = dlv;
        this.typeOf = typeOf;
        this.msgID = msgID;
    }

    @Override
    public void run() {
        tool.processFilterMessage(result, data, dlv, typeOf, msgID);
    }
}
