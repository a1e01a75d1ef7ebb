package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

/**
 * The intraday trades window's frame type: the name its saved layout is kept under, which the
 * on-behalf-of tool matches to reopen it.
 */
public final class IntradayTradesConstants {

    public static final String intradayTradesTitle = "intradayTrades";

    private IntradayTradesConstants() {
    }
}
