package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;

/**
 * A market panel and the GridBag cell it takes in the order entry's root panel.
 */
public class OrderComponentSlot {

    private final JComponent component;
    private final GridBagConstraints constraints;

    public OrderComponentSlot(JComponent component, GridBagConstraints constraints) {
        this.component = component;
        this.constraints = constraints;
    }

    public JComponent getComponent() {
        return component;
    }

    public GridBagConstraints getConstraints() {
        return constraints;
    }
}
