/*
 * An orders view that keeps the frame's orders-tab flag in step with it. Close sets the flag false
 * and restore sets it true, each after the base class has acted.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Component;

import javax.swing.Icon;

import unnamed.FontDialogView;

class OrdersTabPanel extends FontDialogView {
    final OrdersTabCreator creator;
    
    OrdersTabPanel(OrdersTabCreator ordersTabCreator, String string, Icon icon, Component component) {
        super(string, icon, component);
        creator = ordersTabCreator;
    }
    
    @Override
    public void close() {
        super.close();
        creator.bookFrame.setOrdersTabVisible(false);
    }
    @Override
    public void restore() {
        super.restore();
        creator.bookFrame.setOrdersTabVisible(true);
    }
}
