package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

/**
 * The column group a pane's table reports its column changes to; held by the pane's container.
 */
class ColumnGroup {
}
