/*
 * When run, gets the selected view from the frame's container repository and fires it as the new
 * "selectedShowing" value, with null as the old value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import net.infonode.docking.View;

class ShowingViewNotifier implements Runnable {
    
    final OrdersBookToolFrame that;
    
    ShowingViewNotifier(OrdersBookToolFrame that) {
        this.that=that;
    }
    public void run() {
        View nv=that.orderBookContainerRepository.getSelectedView();
        that.firePropertyChange("selectedShowing", null, nv);
    }
}
