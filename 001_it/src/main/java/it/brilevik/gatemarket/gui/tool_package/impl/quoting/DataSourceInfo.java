package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import unnamed.ContribClass;

/**
 * A data source linked to the Excel listener for a quoting window: the market and public
 * contributor its instruments are quoted with, and the window that shows them.
 */
class DataSourceInfo {

	final DataSource dataSource;

	final String marketName;

	final ContribClass contributor;

	private final QuotingFrame frame;

	DataSourceInfo(DataSource dataSource, String marketName, ContribClass contributor, QuotingFrame frame) {
		this.dataSource = dataSource;
		this.marketName = marketName;
		this.contributor = contributor;
		this.frame = frame;
	}

	QuotingFrame getFrame() {
		return frame;
	}
}
