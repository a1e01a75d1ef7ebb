/*
 * Chooses connection-status icons. The status column is the one whose code is "54". A status of
 * null, empty, "N", "CONNECTION_UP" or any value not listed gives the up icon. "CONNECTION_CRASH",
 * "CONNECTION_DOWN" and "GK_SERVER_DOWN" give the down icon, and "S" or "Y" give the suspended
 * icon.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

public class ConnectionIconResolver extends BaseCellRenderer
{

    @Override
    protected boolean isSideColumn(String code)
    {
        return code.equals("54");
    }

    @Override
    protected int toIconType(String status)
    {
        int iconType = ICON_TYPE_UP;
        if(status != null && status.length() != 0 && !status.equals("N") && !status.equals("CONNECTION_UP"))
            if(status.equals("CONNECTION_CRASH") || status.equals("CONNECTION_DOWN") || status.equals("GK_SERVER_DOWN"))
                iconType = ICON_TYPE_DOWN;
            else
            if(status.equals("S") || status.equals("Y"))
                iconType = ICON_TYPE_SUSP;
        return iconType;
    }
}
