/*
 * Changes a DockFrame's height by the change in an Integer property, new value minus old. The
 * content pane's preferred, minimum and maximum sizes and the frame's own height all move by that
 * amount, and the width stays the same.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

class ResizeRunnable implements Runnable {
    final PropertyChangeEvent propertyEvent;
    final DockFrame dockFrame;

    ResizeRunnable(DockFrame dockFrame, PropertyChangeEvent propertyEvent) {
        super();
        this.dockFrame = dockFrame;
        this.propertyEvent = propertyEvent;
    }

    public void run() {
        Integer old = (Integer) this.propertyEvent.getOldValue();

        // Example: old 100 and new 130 give a delta of 30, so a 400x200 content pane becomes
        // 400x230 and the frame grows 30 pixels taller. A null value throws on unboxing.
        int delta = ((Integer) this.propertyEvent.getNewValue()).intValue() - old.intValue();

        Dimension d = this.dockFrame.getContentPane().getPreferredSize();
        int w = d.width;
        int h = d.height + delta;
        d = new Dimension(w, h);
        // Setting preferred, maximum and minimum to the same size fixes the content pane at that
        // height for layouts that honor these limits.
        this.dockFrame.getContentPane().setPreferredSize(d);
        this.dockFrame.getContentPane().setMaximumSize(d);
        this.dockFrame.getContentPane().setMinimumSize(d);
        d = this.dockFrame.getSize();
        w = d.width;
        h = d.height;
        this.dockFrame.setSize(w, h + delta);
    }
}
