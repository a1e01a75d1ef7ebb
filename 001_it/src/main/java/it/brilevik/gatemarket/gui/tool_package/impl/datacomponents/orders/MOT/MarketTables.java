package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.MOT;

/**
 * The MOT panel's owner: it is told the market code the panel's minimum size selects.
 */
public interface MarketTables {

    void setMarketCode(String marketCode);
}
