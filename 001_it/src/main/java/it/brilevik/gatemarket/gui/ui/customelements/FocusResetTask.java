/*
 * A Runnable that waits 300 ms on the thread running it and then clears the owner's focusGain
 * flag.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

class FocusResetTask implements Runnable
{
	final SelectAllTextField owner;

	FocusResetTask(SelectAllTextField owner) { this.owner = owner; }

	@Override
	public void run()
	{
		try { Thread.sleep(300); } catch (InterruptedException e) {}
		owner.focusGain = false;
	}
}
