package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

/**
 * Told the data source chosen in a data source panel (null when none is).
 */
public interface DataSourceListener {

	void onDataSourceChanged(DataSource dataSource);
}
