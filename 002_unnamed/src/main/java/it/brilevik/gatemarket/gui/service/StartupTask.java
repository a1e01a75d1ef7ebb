/*
 * Runs the tool's startup sequence: the startup callback, clearing the shared app map, publishing
 * the tool as the active service, and finally loading dictionaries.
 */
package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import unnamed.RunnableTask;

class StartupTask implements RunnableTask {

	final ServiceTool tool;

	StartupTask(ServiceTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.onStartup();
		ServiceTool.appMap.clear();
		ToolInstance.service = tool;
		ToolFrame.registerService(tool);
		System.out.println("startup executed");
		// Dictionaries load last, after the tool has been published and registered.
		tool.loadDictionaries();
	}
}
