package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;

/** Takes the data of an inquiry or subscription the tool registered to where it belongs. */
class InquireHandler {
    final StgyTool tool;

    InquireHandler(StgyTool tool) {
        this.tool = tool;
    }

    /** inquiry data go to the action that asked (by its ACTION) */
    void onInquireData(InquireMessageData row) {
        tool.onInquireData(row);
    }

    /** a class's change goes to the class model, the rest to the monitor hub */
    void onSubscribeData(SubscribeMessageData row) {
        tool.onStrategyData(row);
    }
}
