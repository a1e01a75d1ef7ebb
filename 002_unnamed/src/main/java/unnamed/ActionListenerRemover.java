/*
 * Wraps one button and one action listener in a Runnable that detaches the listener when run, so
 * the removal can be stored and performed later.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ActionListenerRemover implements Runnable {
	private ActionListener actionListener;
	private AbstractButton button;


	public ActionListenerRemover(AbstractButton button, ActionListener actionListener) {
		this.actionListener = actionListener;
		this.button = button;
	}

    //-------------------------------------------------------------
    // Implementation of interface Runnable

	public void run() {
        this.button.removeActionListener(actionListener);
	}

	//-------------------------------------------------------------
	// Overrides of superclass Object

	public boolean equals(Object obj) {
		// Equality compares both fields by identity, so two removers for the same button and
		// listener are equal.
		if (obj instanceof ActionListenerRemover) {
			return (((ActionListenerRemover)obj).button == this.button &&
					((ActionListenerRemover)obj).actionListener == this.actionListener);
		}

		return false;
	}
}
