/*
 * Cleanup task that, when run, removes one mouse listener from one AWT component. The removal can
 * be set up when the listener is added and carried out later.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import java.awt.Component;
import java.awt.event.MouseListener;

class RemoveMouseListenerTask implements Runnable {
    
    final Component component;
    final MouseListener listener;
    final OrdersBookToolFrame that;

    RemoveMouseListenerTask(OrdersBookToolFrame that, Component component, MouseListener listener) {
        this.that=that;
        this.component=component;
        this.listener=listener;
    }

    public void run() {
        component.removeMouseListener(listener);
    }

}
