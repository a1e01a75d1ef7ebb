package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The order entry a market order controller works in: the controllers read and write its order
 * fields by FIX field name and tell it what their market shows.
 */
public interface OrderContext {

    String getValue(String fieldName);

    void setValue(String fieldName, String value);

    void updatePriceLabel(String label);

    /** The market's sub market, destination or description chosen in its panel. */
    void setMarketName(String market, String name);

    boolean isStopOrder();

    /** Whether the market sends its own order type codes for limit and market orders. */
    boolean usesAlternateOrderTypes();

    boolean isSimplifiedRouting();

    int getLayoutMode();

    Instrument getCurrentInstrument();
}
