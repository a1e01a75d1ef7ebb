/*
 * Groups an order book's integer key with its docking view and view component, so the frame's
 * close handler can destroy both together.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import net.infonode.docking.View;

import unnamed.OrdersBookViewComponent;

class OrderBookContainer {

    View view;
    Integer key;
    OrdersBookViewComponent viewComponent;
    
    public OrderBookContainer(Integer key, View view, OrdersBookViewComponent viewComponent) {
        this.key=key;
        this.viewComponent=viewComponent;
        this.view=view;
    }
}
