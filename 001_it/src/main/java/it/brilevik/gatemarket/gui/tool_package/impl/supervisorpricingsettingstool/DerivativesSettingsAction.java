/*
 * Menu action that, when fired, opens the derivatives settings dialog: it copies the owning tool's
 * unit identifier and gets a DerivativesSettingsController under a fixed instance name, bound to
 * the tool, that copy and -1, then shows it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings.DerivativesSettingsController;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DerivativesSettingsAction implements ActionListener {

    final SupervisorPricingSettingsTool tool;

    DerivativesSettingsAction(SupervisorPricingSettingsTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ToolIdentifier tid = tool.getToolUnit().copy();
        DerivativesSettingsController.getInstance("TradesDerivativesSettingsController", tool,
            tid, -1L).show();
    }
}
