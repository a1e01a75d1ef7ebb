package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.util.ToolIdentifier;

/** A data source's reload kept until the tool may send it (auto update off). */
class ReloadDataSourceTask implements Runnable {

	private final QuotingTool tool;

	private final DataSourceEntry dsInfo;

	private final String operation;

	private final ToolIdentifier props;

	ReloadDataSourceTask(QuotingTool tool, DataSourceEntry dsInfo, String operation, ToolIdentifier props) {
		this.tool = tool;
		this.dsInfo = dsInfo;
		this.operation = operation;
		this.props = props;
	}

	@Override
	public void run() {
		tool.sendReloadDataSource(dsInfo, operation, props);
	}
}
