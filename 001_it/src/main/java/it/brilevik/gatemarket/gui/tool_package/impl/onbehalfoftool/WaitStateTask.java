package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.KeyboardFocusManager;

class WaitStateTask implements java.lang.Runnable {

	final OboOrderBookThread owner;
	final boolean waiting;
	
	WaitStateTask(OboOrderBookThread owner, boolean waiting) {
		super();
		this.owner = owner;
		this.waiting = waiting;
	}

	/**
	 * focusOwner holds at most one remembered component; each branch stores a new one, clears it,
	 * or uses it once and clears it.
	 */
	public void run() {
		ToolFrame.setWaitState(owner.controller.view, waiting);
		if (waiting == false) {
			// Window identity is compared by reference, so only a focused view window takes this
			// branch.
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == owner.controller.view)
				// the focus is in this window: remember its owner and
				// move the focus to the glass pane
			{
				owner.controller.focusOwner = owner.controller.view.getFocusOwner();
				owner.controller.view.getGlassPane().requestFocus();
			}
			else
				// the focus is in another window:
				// forget any remembered focus owner
				owner.controller.focusOwner = null;
		}
		else
		// give the focus back to the remembered owner
		{
			if (owner.controller.focusOwner != null) {
				owner.controller.focusOwner.requestFocusInWindow();
				// drop the reference so that the component can be
				// garbage collected
				owner.controller.focusOwner = null;
			}
		}
		
	}

}
