package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.properties.QuotingProperties;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.FieldRegistry;
import unnamed.StrategyId;

/**
 * The quoting state the tools of the family share (the quoting settings, the fields' options, the
 * strategies and the data sources), set up by a tool that works on quotes without being the
 * quoting tool, as the quoting console does. While the quoting server's configuration is loaded
 * (by the quoting tool or an earlier console), what it filled is kept.
 */
public final class QuotingController {

	private QuotingController() {
	}

	public static void initialize(String unit) {
		QuotingProperties.initialize();
		if (FieldRegistry.isInitialized())
			return;
		FieldOptions.initialize(unit);
		StrategyId.initialize(unit);
		DataSource.initialize(unit);
	}
}
