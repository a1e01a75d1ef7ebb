package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import javax.swing.JViewport;

/**
 * The trigger orders' bid viewport: the one whose background the ask side follows.
 */
class OrderTableViewport extends JViewport {

    OrderTableViewport(OrderScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    final OrderScrollPane scrollPane;
}
