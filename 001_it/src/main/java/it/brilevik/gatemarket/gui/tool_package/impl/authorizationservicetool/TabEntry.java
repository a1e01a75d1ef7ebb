package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * Where a table or a nested tab pane sits: its parent tab pane, its tab index and its plain title.
 */
class TabEntry {

    final TabbedPanel tabbedPane;
    final int index;
    final String title;

    TabEntry(TabbedPanel tabbedPane, int index, String title) {
        this.tabbedPane = tabbedPane;
        this.index = index;
        this.title = title;
    }
}
