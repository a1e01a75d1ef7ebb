package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Open simulator panel action.
 */
class SimulatorActionListener implements ActionListener {

    final OrderEntryController controller;

    /**
     * Constructor.
     * 
     * @param controller
     *          the controller of order entry window.
     */
    SimulatorActionListener(OrderEntryController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Shows the simulation panel; the sim button is enabled only when a side is set.
        this.controller.gOrderSimulatorController.showSimulation(true);
    }
}
