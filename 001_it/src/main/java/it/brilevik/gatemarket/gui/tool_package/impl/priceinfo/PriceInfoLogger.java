/*
 * Session channel for data components. It logs only at levels the Price Info logger allows, routes
 * outgoing messages through the tool, and does nothing on lock and unlock.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.util.logging.Level;

import it.brilevik.gatemarket.logger.AppLogger;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook.DataSourceSelectionListener;

class PriceInfoLogger implements SessionChannel, DataSourceSelectionListener  {

    final PriceInfoTool tool;
    
    PriceInfoLogger(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    /**
     * The level is checked before delegating, so tool.log is called only for loggable messages.
     */
    public void log(Level lv, String param1) {
        if (AppLogger.isLoggable("Price Info", lv)) {
            tool.log(lv, param1);
        }
    }

    public boolean isLog(Level param) {
        return AppLogger.isLoggable("Price Info", param);
    }

    public void lock(DataComponent param) {
    }

    public void unlock(DataComponent param) {
    }

    /**
     * Every message goes to the server through the tool; a data component's message names it (DTCMP), and the tool
     * hands the component its replies.
     */
    public void send(DataComponent param, SendMessage msg) {
        // A null component skips registration and tagging, but the message is still sent.
        if (param != null) {
            // Registration happens before the send, so the tool already knows the component when a
            // reply carrying its ID comes back.
            tool.registerDataComponent(param);
            msg.getUnit().setProperty(DataComponent.KEY_DATA_COMPONENT, param.getDataComponentID());
        }
        tool.sendMessageToServer(msg);
    }

}
