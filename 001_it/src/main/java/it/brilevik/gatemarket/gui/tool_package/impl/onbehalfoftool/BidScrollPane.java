package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import javax.swing.JScrollPane;

/**
 * The book's bid pane.
 */
class BidScrollPane extends JScrollPane {

    BidScrollPane(OboOrderBookPanel panel) {
        this.panel = panel;
    }

    final OboOrderBookPanel panel;
}
