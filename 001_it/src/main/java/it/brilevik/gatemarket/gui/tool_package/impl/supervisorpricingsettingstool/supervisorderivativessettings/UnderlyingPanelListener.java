package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.util.Market;

import java.util.List;

/**
 * A settings panel that follows the underlying panel's selection: it shows the settings of the selected market,
 * underlying and period, and holds the changes to them that go with the underlying's save.
 */
public interface UnderlyingPanelListener {

	void select(Market market, String underlying, String period);

	/** The actions that wait for the save of the market's underlying and period (null when none). */
	List getPendingActions(Market market, String underlying, String period);
}
