/*
 * Behaves like SelectedViewNotifier: it fires "selectedView" on the registry's frame, with the
 * captured view as old value and selectedView read at run time as new value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import net.infonode.docking.View;

class SelectedViewNotifierCopy implements Runnable {
    
    final View view;
    final ViewSelectionRegistry that;

    SelectedViewNotifierCopy(ViewSelectionRegistry that, View view) {
        this.that=that;
        this.view=view;
    }
    public void run() {
        that.frame.firePropertyChange("selectedView", view, that.selectedView);
    }
}
