/*
 * Menu action for global calculation parameters: each event creates a new dialog through
 * GlobalCalculationParametersDialogs.create, passing the owning tool and its tool unit's copy()
 * result, and shows it; the event itself is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool;

import it.brilevik.gatemarket.gui.tool_package.impl.pricingsettingstool.globalcalculationparameters.GlobalCalculationParametersDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GlobalCalculationParametersListener
	implements ActionListener {
	
	final PricingSettingsTool tool;
	
	GlobalCalculationParametersListener(final PricingSettingsTool tool) {
		this.tool = tool;
	}
		
	@Override
	public void actionPerformed(final ActionEvent e) {
		GlobalCalculationParametersDialogs.create(
				"GlobalCalculationParametersController", 
				tool, 
				tool.getToolUnit().copy(),
				-1L
			).show();
	}
}
