package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings;

import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.PricingSettingsHost;
import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.PricingSettingsTool;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DerivativesSettingsController;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** Opens the trader's derivatives settings: the derivatives settings window, hosted by the trader's tool. */
public class DerivativesSettingsDialogs {

	public static DerivativesSettingsController create(String name, PricingSettingsTool tool, ToolIdentifier id, long serialNumber) {
		return DerivativesSettingsController.getInstance(name, new PricingSettingsHost(tool), id, serialNumber);
	}
}
