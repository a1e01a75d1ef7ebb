package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import net.infonode.docking.View;

/**
 * Behaves the same as SelectedViewNotifier: same property, same argument order.
 */
class SelectedViewNotifierCopy implements Runnable {
    
    final View view;
    final ColumnRenderer that;

    SelectedViewNotifierCopy(ColumnRenderer that, View view) {
        this.that=that;
        this.view=view;
    }
    public void run() {
        that.that.firePropertyChange("selectedView", view, that.previousView);
    }
}
