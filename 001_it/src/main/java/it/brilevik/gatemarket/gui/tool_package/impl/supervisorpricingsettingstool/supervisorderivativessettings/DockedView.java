package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.Market;

import java.util.List;
import java.util.Set;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The tool that hosts the derivatives settings: it sends their requests, routes the replies to the
 * registered data components, docks their windows, and knows the pricing servers and the option
 * contracts of each market by underlying, period ("yyyy-MM") and call/put ("C"/"P").
 */
public interface DockedView extends SessionChannel {

	public void register(DataComponent component);

	public void unregister(DataComponent component);

	public void init(ToolFrame toolView);

	public List getOperators();

	public Set getUnderlyings(Market market);

	public Set getPeriods(Market market, String underlying);

	public List getContracts(Market market, String underlying, String period, String callPut);

}
