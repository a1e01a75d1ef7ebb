package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

import unnamed.MarketService;
import unnamed.SessionChannel;

/**
 * The trading tool as the historical trades window needs it: the query sent to the trading
 * service, the trades' changes (remove, duplicate, modify) and what may be changed, the tool's
 * frames, settings, service, markets and users.
 */
public interface TradingWindowTask {

	FrameManager getToolFrameListener();

	ToolIdentifier getSettingsStore();

	/** The name of the tool's resource bundle (its icons and texts). */
	String getResourceBundle();

	MarketService getMarketService();

	SessionChannel getMarketData();

	int getToolID();

	List getSettingsKeys();

	List getSettingsValues();

	int getSessionId();

	/** Asks the trades of the query; they come back to the window that sent it. */
	void sendQuery(String query);

	void removeTrades(SplitTable table, KeyedTableModel model, HistoricalTradesFrame frame);

	void duplicate(SplitTable table, KeyedTableModel model, HistoricalTradesFrame frame);

	void modifyTrade(SplitTable table, KeyedTableModel model, HistoricalTradesFrame frame);

	/** Whether a trade of the market and trade type may be changed. */
	boolean canModifyTrade(String market, String tradeType);

	List getMarketList();

	List getUserNames();

	int getFunctionalityLevel();
}
