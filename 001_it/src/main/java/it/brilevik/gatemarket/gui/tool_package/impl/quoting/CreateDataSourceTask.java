package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import java.util.LinkedList;

/**
 * After a new data source is saved and the class configuration released: the data source is made
 * on each quoting server in turn, the first asked to update its listener configuration (the
 * following ones are sent as each answers).
 */
class CreateDataSourceTask implements Runnable {

	final QuotingTool tool;

	CreateDataSourceTask(QuotingTool tool) {
		this.tool = tool;
	}

	@Override
	public void run() {
		tool.listOfServerRequestToDo = new LinkedList(tool.quotingServerList);
		if (!tool.listOfServerRequestToDo.isEmpty()) {
			tool.sendNewDataSource((String) tool.listOfServerRequestToDo.remove(0), true);
		}
	}
}
