package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/** Clearing an alerts window acknowledges the instance's alerts. */
class StrategyAlertListener implements Runnable {

	private final Instance instance;

	StrategyAlertListener(Instance instance) {
		this.instance = instance;
	}

	public void run() {
		AlertWindowManager.moniStatic.acknowledgeAlerts(instance);
	}
}
