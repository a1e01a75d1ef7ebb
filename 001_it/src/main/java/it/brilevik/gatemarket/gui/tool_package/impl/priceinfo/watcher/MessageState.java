/*
 * Mutable holder for a delivered message, a list and a status code. A new instance starts with an
 * empty list and InfoUtilities.STATE_NO_STATE.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.util.ArrayList;
import java.util.List;

import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

class MessageState {
    public UnitDelivery2 messageInfo;
    public List list;
    public int status;

    public MessageState() {
        this.list = new ArrayList();
        this.status = InfoUtilities.STATE_NO_STATE;
    }
}
