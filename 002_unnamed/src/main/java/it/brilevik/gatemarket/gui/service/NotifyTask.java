/*
 * Wakes one thread waiting on the tool's dictionaryLock monitor when the task runs.
 */
package it.brilevik.gatemarket.gui.service;

import unnamed.RunnableTask;

class NotifyTask implements RunnableTask {

	final ServiceTool tool;

	NotifyTask(ServiceTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.dictionaryLock.notify();
	}
}
