/*
 * Session channel extended with order added and removed callbacks, tool and user identity, and
 * init, which CreateViewTask calls with the new frame before opening it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import unnamed.DataComponent;
import unnamed.SessionChannel;

public interface IntradayTradesListener extends SessionChannel {

    void onOrderRemoved(DataComponent component);

    void onOrderAdded(DataComponent component);

    int getToolID();

    String getUserName();

    void init(ToolFrame toolFrame);
}
