package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

/**
 * Told the data source chosen in the setup's first step, with its mode (SetupPanel's MODE_*) and
 * its kind (SetupPanel's SOURCE_*: -1 none).
 */
public interface SetupPanelListener {

	void onDataSourceChanged(DataSource dataSource, int mode, int sourceKind);
}
