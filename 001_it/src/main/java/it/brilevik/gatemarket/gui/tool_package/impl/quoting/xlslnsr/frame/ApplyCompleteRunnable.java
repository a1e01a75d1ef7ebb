package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

/**
 * Once the changes asked about are applied (or dropped), the tree node chosen is selected.
 */
class ApplyCompleteRunnable implements Runnable {

	final PropertyChangeHandler handler;

	ApplyCompleteRunnable(PropertyChangeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.positionData.select(handler.path);
	}
}
