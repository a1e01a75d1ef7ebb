package it.brilevik.gatemarket.gui.service;

import unnamed.RunnableTask;

/**
 * Wakes the thread that waits on the tool's start lock until the markets' instruments are loaded.
 */
class ItemDoneListener implements RunnableTask {

	final ServiceTool tool;

	ItemDoneListener(ServiceTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		// Runs inside the block synchronized on the lock (notifyStartupDone).
		ServiceTool.lk.notify();
	}
}
