/*
 * Declares what an on-behalf-of order book needs from its host tool. This covers the tool's
 * identity and user, the session channel that orders travel over, and callbacks for orders that
 * are added or updated. It also lets book panels register their order entry, push instrument rows
 * into the view, and read the selected row. Logging goes through a level check and a write call,
 * and a market check lets the host refuse markets.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;
import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.OrderEntryController;
import unnamed.SessionChannel;

public interface OnBehalfToolContext
{

    public abstract ToolIdentifier getToolIdentifier();

    public abstract int getToolID();

    public abstract String getUserName();

    public abstract String getDescription();

    public abstract SessionChannel getOrderSource();

    public abstract void onOrderUpdate(DataComponent datacomponent);

    public abstract void onOrderAdd(DataComponent datacomponent);

    /** The order entry of a book panel: its replies reach it while it is registered. */
    public abstract void registerOrderController(OrderEntryController controller);

    /**
     * Pairs with registerOrderController and takes the same controller that was registered
     * earlier.
     */
    public abstract void unregisterOrderController(OrderEntryController controller);

    /**
     * Bulk form of updateRow: it takes an array of instruments that share one map instead of a
     * single instrument.
     */
    public abstract void updateRows(Instrument ainstrument[], Map map);

    public abstract void updateRow(Instrument instrument, Map map);

    public abstract boolean isLog(Level level);

    public abstract void log(Level level, String s);

    public abstract Instrument getSelectedRow();

    public abstract ToolInstance getToolInstance();

    public abstract boolean isAllowed(Market market);
}
