/*
 * Turns a wait state on or off for the window that holds a component.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class WaitStateUpdater implements Runnable {
    final Component component;
    final boolean waiting;

    WaitStateUpdater(final Component component, final boolean waiting) {
        this.component = component;
        this.waiting = waiting;
    }

    public void run() {
        // Uses the component itself when it is a window, and otherwise its nearest window
        // ancestor. A frame or dialog gets the matching setWaitState overload; anything else,
        // including a null ancestor, gets a newly created JFrame instead.
        Window w = (this.component instanceof Window)
                ? (Window) this.component
                : SwingUtilities.getWindowAncestor(this.component);

        if (w instanceof JFrame) {
            ToolFrame.setWaitState((JFrame) w, waiting);
        } else if (w instanceof JDialog) {
            ToolFrame.setWaitState((JDialog) w, waiting);
        } else {
            ToolFrame.setWaitState(new JFrame(), waiting);
        }
    }
}
