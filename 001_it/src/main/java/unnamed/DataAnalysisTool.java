package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.List;

/**
 * The data analysis tool as its frame (MultipleFrame) sees it: the frame passes the control panels'
 * requests straight on to it.
 */
public interface DataAnalysisTool {

	ToolIdentifier getToolIdentifier();

	int getToolID();

	MarketService getMarketService();

	/** The tool's functionality level (0: read only). */
	int getMode();

	/** The instrument shown, as code@market. */
	String getCurrentKey();

	Instrument getSelectedInstrument();

	/** The DTCMP that the tool's inquiries carry. */
	String getDataType();

	void setInstrument(String market, String instrumentCode);

	void resetFrame(String code, String description);

	void setInstrumentData(String code, String mkt, String from, String to);

	void updateChartDataRange(String code, String mkt, String from, String to, String startHour, String endHour,
			String startMinute, String endMinute);

	void updateChartSeries(boolean all, String code, String mkt, String from, String to, String startHour,
			String endHour, String startMinute, String endMinute);

	long getTimeValue(boolean start, String date);

	void setEnabledFor(String code, String mkt, boolean enabled);

	void setSeriesLoaded(boolean loaded, String code, String mkt);

	void setEffectiveData(String name, int numValues, List effective, List vwap);

	void appendEffectiveData(String name, int numValues, List effective, List vwap);

	void requestAvailableDays(String className, String market, String instrumentCode, String instrumentID);

	void sendInquiry(String className, String market, String instrumentCode, String start, String end, String slice,
			String numDays, String instrumentID);

	void sendCompareInquiry(boolean all, String className, String market, String instrumentCode, String start,
			String end, String slice, String numDays, String instrumentID);

	void resetComparison();

	List getDataSet();

	void refreshChart(boolean all, List dataSet, String slice);
}
