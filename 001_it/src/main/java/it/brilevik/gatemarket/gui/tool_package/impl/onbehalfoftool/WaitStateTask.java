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
		ToolFrame.setWaitState(owner.owner.view, waiting);
		if (waiting == false) {
			// Window identity is compared by reference, so only a focused view window takes this
			// branch.
			if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == owner.owner.view)
				// the focus is in this window: remember its owner and
				// move the focus to the glass pane
			{
				owner.owner.focusOwner = owner.owner.view.getFocusOwner();
				owner.owner.view.getGlassPane().requestFocus();
			}
			else
				// the focus is in another window:
				// forget any remembered focus owner
				owner.owner.focusOwner = null;
		}
		else
		// give the focus back to the remembered owner
		{
			if (owner.owner.focusOwner != null) {
				owner.owner.focusOwner.requestFocusInWindow();
				// drop the reference so that the component can be
				// garbage collected
				owner.owner.focusOwner = null;
			}
		}
		
	}

}
