/*
 * Fires "selectedView" on the registry's frame. The captured view is the old value, and the
 * registry's selectedView, read when run rather than when built, is the new value.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import net.infonode.docking.View;

class SelectedViewNotifier implements Runnable {
    
    final View view;
    final ViewSelectionRegistry that;

    SelectedViewNotifier(ViewSelectionRegistry that, View view) {
        this.that=that;
        this.view=view;
    }
    public void run() {
        that.frame.firePropertyChange("selectedView", view, that.selectedView);
    }

}
