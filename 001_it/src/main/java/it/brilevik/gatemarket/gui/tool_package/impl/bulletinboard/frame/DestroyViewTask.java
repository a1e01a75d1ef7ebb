/*
 * Cleanup task that destroys one docking view. The view must be an EditableTitleView, because run
 * casts it before calling destroy.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;

import net.infonode.docking.View;

class DestroyViewTask implements Runnable {
    final View view;
    final OrdersBookToolFrame that;
    DestroyViewTask(OrdersBookToolFrame that, View view) {
        this.that=that;
        this.view=view;
    }
    public void run() {
        ((EditableTitleView)view).destroy();
    }
}
