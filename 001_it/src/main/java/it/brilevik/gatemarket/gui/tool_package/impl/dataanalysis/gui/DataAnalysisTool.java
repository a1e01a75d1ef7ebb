package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

import java.util.List;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * What the volume profile panel calls on its frame: the tool's identity for texts and the
 * dictionary, the inquiries of an instrument's available days and volume profile, and errors.
 */
public interface DataAnalysisTool extends MarketTables {

	ToolIdentifier getToolInstance();

	int getDictionaryContext();

	void showErrorMessage(String message);

	void setInstrument(String market, String instrumentCode);

	void requestAvailableDays(String className, String market, String instrumentCode, String instrumentID);

	/**
	 * Asks for the profile of the instrument in the window from start to end (minutes from the
	 * opening, as SessionTimes gives them), in slots of slice minutes, over the last numDays days.
	 */
	void sendInquiry(String className, String market, String instrumentCode, String start, String end, String slice,
			String numDays, String instrumentID);

	void sendCompareInquiry(boolean all, String className, String market, String instrumentCode, String start,
			String end, String slice, String numDays, String instrumentID);

	void resetComparison();

	List getDataSet();

	void refreshChart(boolean all, List dataSet, String slice);
}
