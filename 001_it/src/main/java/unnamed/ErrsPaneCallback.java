package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/** Clearing an errors window acknowledges the instance's errors. */
class ErrsPaneCallback implements Runnable {

	private final Instance instance;

	ErrsPaneCallback(Instance instance) {
		this.instance = instance;
	}

	public void run() {
		MonitorWindowManager.moniStatic.acknowledgeErrors(instance);
	}
}
