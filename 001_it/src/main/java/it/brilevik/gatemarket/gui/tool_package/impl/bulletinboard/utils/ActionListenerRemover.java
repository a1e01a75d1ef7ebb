/*
 * Detaches an Action from a button's action listeners when run, so the removal can be handed to a
 * scheduler instead of being done on the spot.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import javax.swing.AbstractButton;
import javax.swing.Action;

final class ActionListenerRemover implements Runnable {
    final AbstractButton button;
    final Action action;

    ActionListenerRemover(AbstractButton button, Action action) {
        this.button = button;
        this.action = action;
    }

    public void run() {
        button.removeActionListener(action);
    }
}
