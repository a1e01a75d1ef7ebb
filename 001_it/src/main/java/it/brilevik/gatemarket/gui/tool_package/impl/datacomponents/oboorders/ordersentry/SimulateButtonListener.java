/*
 * Action listener that runs the controller's order simulator, always passing true to simulate and
 * ignoring the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimulateButtonListener implements ActionListener {

    final GOrderEntryController controller;

    SimulateButtonListener(GOrderEntryController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        controller.gOrderSimulatorController.simulate(true);
    }
}
