package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import net.infonode.docking.View;

/**
 * Fires "selectedView" on the renderer's owner with the view as old value and previousView as new.
 */
class SelectedViewNotifier implements Runnable {
    
    final View view;
    final ColumnRenderer that;

    SelectedViewNotifier(ColumnRenderer that, View view) {
        this.that=that;
        this.view=view;
    }
    public void run() {
        that.that.firePropertyChange("selectedView", view, that.previousView);
    }

}
