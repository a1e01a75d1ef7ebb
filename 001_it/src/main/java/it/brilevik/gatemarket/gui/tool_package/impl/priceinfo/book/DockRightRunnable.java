/*
 * Docks a view to the right of the view whose id is the last entry of vmAdded, giving each view
 * half of the space.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;

import net.infonode.docking.View;
import net.infonode.util.Direction;

class DockRightRunnable implements Runnable {

    final View view;

    final BookViewerToolFrame frame;

    DockRightRunnable(BookViewerToolFrame frame, View view) {
        this.frame = frame;
        this.view = view;
    }


    public void run() {
        // An empty vmAdded gives a null id; if vm returns no view for the id, the view is not
        // docked or refreshed.
        String id = frame.vmAdded.isEmpty() ? null : (String) frame.vmAdded.last();
        final View target = frame.vm.getView(id);
        if (target != null) {
            DockingUtils.split(target, view, Direction.RIGHT, 0.5f);
            DockingUtils.refresh(view);
        }
    }
}
