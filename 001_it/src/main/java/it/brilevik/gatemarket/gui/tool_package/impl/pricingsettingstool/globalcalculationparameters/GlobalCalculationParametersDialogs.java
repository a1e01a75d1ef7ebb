package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.globalcalculationparameters;

import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.PricingSettingsHost;
import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.PricingSettingsTool;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters.SupervisorGlobalCalculationParametersController;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** Opens the trader's global calculation parameters: the interest rate curves window, hosted by the trader's tool. */
public class GlobalCalculationParametersDialogs {

	public static SupervisorGlobalCalculationParametersController create(String name, PricingSettingsTool tool, ToolIdentifier id,
			long serialNumber) {
		return SupervisorGlobalCalculationParametersController.getInstance(name, new PricingSettingsHost(tool), id, serialNumber);
	}
}
