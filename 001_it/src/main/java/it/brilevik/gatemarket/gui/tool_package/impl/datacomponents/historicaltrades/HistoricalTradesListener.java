package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import unnamed.MarketService;

/**
 * What the historical trades' query asks of its window: a page of the query loaded, the wait
 * state, the tool's settings, service and identity, the markets and users to choose from.
 */
public interface HistoricalTradesListener {

	void loadPage(String query, int page);

	void onWaitStart();

	void onLoadDone();

	/** The tool's unit, under which its settings are kept. */
	ToolIdentifier getSettingsStore();

	MarketService getService();

	int getToolID();

	List getSettingsKeys();

	int getSessionId();

	void setWaitState(boolean done);

	List getSettingsValues();

	/** The markets the trades may be of. */
	List getMarkets();

	/** The users whose trades may be asked. */
	List getUserNames();

	int getFunctionalityLevel();

	/** The query is closed. */
	void closeTool();
}
