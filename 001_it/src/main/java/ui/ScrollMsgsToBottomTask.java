/*
 * Runnable that scrolls the tree panel's message pane to the bottom by setting its vertical scroll
 * bar to its maximum.
 */
package ui;

class ScrollMsgsToBottomTask implements Runnable {
	final TreePanel owner;

	ScrollMsgsToBottomTask(TreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.msgsPanel.getVerticalScrollBar().setValue(owner.msgsPanel.getVerticalScrollBar().getMaximum());
	}
}
