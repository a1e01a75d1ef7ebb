package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.util.logging.Level;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.DataComponent;

/**
 * The paged book window's host (the price info tool's channel): sends the window's page requests and writes its log.
 */
public interface DataSourceSelectionListener {

    void send(DataComponent component, SendMessage message);

    void log(Level level, String message);
}
