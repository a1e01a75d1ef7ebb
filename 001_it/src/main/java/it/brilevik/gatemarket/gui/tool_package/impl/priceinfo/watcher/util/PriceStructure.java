package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

/**
 * The price layout of a pane's rows; held by the pane's container.
 */
public class PriceStructure {
}
