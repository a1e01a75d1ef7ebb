/*
 * A Runnable that invalidates and then revalidates the owning ScrollBarController, so its layout
 * is recomputed.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

class RevalidateTask implements Runnable
{
	final ScrollBarController owner;

	public RevalidateTask(ScrollBarController owner) { this.owner = owner; }

	@Override
	public void run() { owner.invalidate(); owner.revalidate(); }
}
