/*
 * Menu action that, on every event, builds a derivatives settings dialog from the owning
 * PricingSettingsTool and the value returned by its tool unit's copy(), then shows it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool;

import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.derivativessettings.DerivativesSettingsDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DerivativesSettingsListener
	implements ActionListener {
	
	final PricingSettingsTool tool;
	
	DerivativesSettingsListener(final PricingSettingsTool tool) {
		this.tool = tool;
	}
		
	@Override
	public void actionPerformed(final ActionEvent e) {
		DerivativesSettingsDialogs.create(
				"DerivativesSettingsController", 
				tool, 
				tool.getToolUnit().copy(),
				-1L
			).show();
	}
}
