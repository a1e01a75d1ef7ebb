/*
 * Declares what a data-analysis chart window offers its controls: status and loading display,
 * instrument selection, and requests to reload chart data for a date range with hour and minute
 * bounds. It also covers per-instrument enabled and loaded flags, resets, error display, and
 * accessors for the market service, mode, current key and tool identifier. Times travel as
 * separate hour and minute strings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.MarketService;

public interface MarketTables {
	void setStatus(String text);

	/** Whether the charts of that date are being loaded. */
	void setLoading(boolean loading, String date);

	void onInstrumentChanged(String mkt, String instrCode);

	String getSelectedInstrumentCode();

	void setInstrumentData(String code, String mkt, String from, String to);

	void updateChartDataRange(String code, String mkt, String from, String to, String startHour, String endHour, String startMinute, String endMinute);

	void updateChartSeries(boolean all, String code, String mkt, String from, String to, String startHour, String endHour, String startMinute,
			String endMinute);

	long getTimeValue(boolean start, String date);

	void setEnabledFor(String code, String mkt, boolean enabled);

	void setSeriesLoaded(boolean loaded, String code, String mkt);

	String getSliceString();

	void resetFrame(String code, String description);

	void onPlotRequested();

	MarketService getService();

	int getMode();

	String getCurrentKey();

	ToolIdentifier getToolIdentifier();

	void clearPanels();

	void resetControlPanel();

	void showError(String message);

}
