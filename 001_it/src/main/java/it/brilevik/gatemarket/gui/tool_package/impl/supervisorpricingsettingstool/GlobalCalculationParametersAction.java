/*
 * Menu action that, when fired, opens the global calculation parameters dialog: it copies the
 * owning tool's unit identifier and gets a SupervisorGlobalCalculationParametersController under a
 * fixed instance name, bound to the tool, that copy and -1, then shows it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool;

import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters.SupervisorGlobalCalculationParametersController;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GlobalCalculationParametersAction implements ActionListener {

    final SupervisorPricingSettingsTool tool;

    GlobalCalculationParametersAction(SupervisorPricingSettingsTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ToolIdentifier tid = tool.getToolUnit().copy();
        SupervisorGlobalCalculationParametersController.getInstance("GlobalCalculationParametersController", tool,
            tid, -1L).show();
    }
}
