package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DockedView;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters.ParametersToolHost;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import unnamed.DataComponent;

/**
 * The trader's pricing settings tool as the host of the settings windows it shares with the supervisor's (the
 * derivatives settings and the interest rate curves): the windows' components are added to the tool, which sends
 * their requests and hands them the replies. The trader's tool knows no pricing servers to tell of a change.
 */
public class PricingSettingsHost implements DockedView, ParametersToolHost {

	final PricingSettingsTool tool;

	public PricingSettingsHost(PricingSettingsTool tool) {
		this.tool = tool;
	}

	public void register(DataComponent component) {
		tool.addDataComponent(component);
	}

	public void unregister(DataComponent component) {
		tool.removeDataComponent(component);
	}

	public void init(ToolFrame toolView) {
		tool.init(toolView);
	}

	public List getOperators() {
		return new ArrayList();
	}

	public int getToolID() {
		return tool.getToolID();
	}

	public String getUserName() {
		return tool.getUserName();
	}

	public String getMemberName() {
		return tool.getMemberName();
	}

	public Set getUnderlyings(Market market) {
		return tool.getUnderlyings(market);
	}

	public Set getPeriods(Market market, String underlying) {
		return tool.getPeriods(market, underlying);
	}

	public List getContracts(Market market, String underlying, String period, String callPut) {
		return tool.getContracts(market, underlying, period, callPut);
	}

	public void send(DataComponent component, SendMessage message) {
		tool.send(component, message);
	}

	public void log(Level level, String text) {
		tool.log(level, text);
	}

	public boolean isLog(Level level) {
		return tool.isLog(level);
	}

	public void lock(DataComponent component) {
		tool.lock(component);
	}

	public void unlock(DataComponent component) {
		tool.unlock(component);
	}
}
