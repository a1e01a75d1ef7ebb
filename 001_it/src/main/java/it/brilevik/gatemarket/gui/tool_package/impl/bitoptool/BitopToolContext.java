package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;
import java.util.TreeMap;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * What the Bitop tool offers the frames, panels and data components it opens: the channel to the
 * server, its unit and owner, and the notifications of its components.
 */
public interface BitopToolContext extends SessionChannel {

    ToolIdentifier getToolUnit();

    String getOwnerName();

    String resolve(String key);

    void refresh();

    void componentReady(DataComponent component);

    void componentClosed(DataComponent component);

    boolean acceptMessages(TreeMap messages);

    void messagesAdded(DataComponent component, TreeMap messages);

    void messagesUpdated(DataComponent component, TreeMap messages);

    void messagesRemoved(DataComponent component, TreeMap messages);

    void actionFired(DataComponent component, String action, String eventId, List list);

    void keySelected(String key);

    void instrumentSelected(DataComponent component, Instrument instrument, String property);
}
