package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.DataComponent;

/** The tool a chart window works for: it sends the chart's requests to the server. */
public interface AbstractSetupPanel {

    void send(SendMessage message);

    /** Sends a data component's inquiry (a chart's rows) on its behalf. */
    void forwardRow(DataComponent dataComponent, InquireMessage row);
}
