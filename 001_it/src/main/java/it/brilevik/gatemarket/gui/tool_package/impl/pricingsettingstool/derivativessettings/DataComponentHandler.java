package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.Market;

import java.util.List;
import java.util.Set;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The tool that hosts the trader's derivatives settings: it sends their requests and hands the replies to the data
 * components added to it, docks their windows, and knows the option contracts of each market by underlying, period
 * ("yyyy-MM") and call/put ("C"/"P").
 */
public interface DataComponentHandler extends SessionChannel {

	void addDataComponent(DataComponent component);

	void removeDataComponent(DataComponent component);

	void init(ToolFrame toolView);

	Set getUnderlyings(Market market);

	Set getPeriods(Market market, String underlying);

	List getContracts(Market market, String underlying, String period, String callPut);
}
