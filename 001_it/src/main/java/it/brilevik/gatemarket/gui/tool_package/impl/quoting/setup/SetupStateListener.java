package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import unnamed.QuoteItem;

/**
 * Told what changes in the setup's data source step: the data source the items take, and each item
 * whose data source values were edited.
 */
public interface SetupStateListener {

	void onDataSourceSelected(DataSource dataSource);

	void onQuoteChanged(QuoteItem item);
}
