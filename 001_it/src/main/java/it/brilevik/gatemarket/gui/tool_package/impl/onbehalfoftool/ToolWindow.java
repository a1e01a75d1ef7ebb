/*
 * Declares the window side of an on-behalf-of tool. It covers identity, user and description, the
 * session channel for orders, and callbacks for added, updated and removed orders. It also updates
 * instrument rows, reads the selected row, checks logging levels and markets, and handles freezing
 * and disposal.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.util.Map;
import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.SessionChannel;

public interface ToolWindow
{

    public abstract void dispose();

    public abstract int getToolID();

    public abstract String getUserName();

    public abstract String getDescription();

    public abstract SessionChannel getOrderSource();

    public abstract void onOrderAdd(DataComponent datacomponent);

    public abstract void onOrderUpdate(DataComponent datacomponent);

    /** A component whose replies no longer reach it. */
    public abstract void onOrderRemove(DataComponent datacomponent);

    public abstract void updateRows(Instrument ainstrument[], Map map);

    public abstract void updateRow(Instrument instrument, Map map);

    public abstract boolean isLog(Level level);

    public abstract void log(Level level, String s);

    public abstract Instrument getSelectedRow();

    /**
     * Only a flag is passed in; what freezing stops depends on the implementation.
     */
    public abstract void setFrozen(boolean frozen);

    public abstract ToolInstance getToolInstance();

    public abstract boolean isAllowed(Market market);
}
