package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoChannel;

/**
 * Marker type: adds no members beyond those of PriceInfoChannel.
 */
public interface TradingConditionsListener extends PriceInfoChannel { }
