package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import unnamed.RunnableTask;

/**
 * End of the service tool's start: runs once every start step has reported done. The tool is
 * published as the desk's market service before the desk is told that its start is over.
 */
class ServiceItemAction implements RunnableTask {

	final ServiceTool tool;

	ServiceItemAction(ServiceTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.onStartupEnd();
		ServiceTool.appMap.clear();
		ToolInstance.service = tool;
		ToolFrame.setService(tool);
		tool.callStartupExecuted();
	}
}
