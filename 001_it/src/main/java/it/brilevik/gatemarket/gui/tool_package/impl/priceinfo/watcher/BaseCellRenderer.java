package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

/**
 * The watcher's cell renderers: the table's renderer, knowing the pane whose rows it draws.
 */
class BaseCellRenderer extends it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer {

    final PriceInfoWatcher watcher;
    final SplitTableContainer gSplitTableContainer;

    BaseCellRenderer(PriceInfoWatcher watcher, SplitTableContainer container) {
        this.watcher = watcher;
        this.gSplitTableContainer = container;
    }
}
