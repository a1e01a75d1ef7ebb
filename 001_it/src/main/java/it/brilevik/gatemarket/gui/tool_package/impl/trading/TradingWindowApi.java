/*
 * The operations other code can use on a trading window. They cover identity and user or member
 * names, the market service and session channel, position data and the default setup window. They
 * also cover applying and placing orders, requesting quotes and finding an instrument component by
 * market and target id.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup.DSWindow;

import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.MarketService;
import unnamed.OrderMessage;
import unnamed.SessionChannel;

public interface TradingWindowApi {

    /**
     * Returns a raw List, so callers must know the element type themselves.
     */
    public List getTradeRows();

    public String getName();

    public Instrument findComponent(String marketId, String targetId);

    public void applyOrder(OrderMessage order);

    public void placeOrder(String filterOn, String s1, String s2, String s3, String s4);

    public SpecificationWaiter getPositionData();

    public void requestQuote(String market, String productId, String sign);

    public DSWindow getDefaultSetupWindow();

    public int getToolID();

    public String getWindowKey();

    public MarketService getService();

    public SessionChannel getMarketData();

    public String getUserName();

    public String getMemberName();

    public ToolIdentifier getToolUnit();
}
