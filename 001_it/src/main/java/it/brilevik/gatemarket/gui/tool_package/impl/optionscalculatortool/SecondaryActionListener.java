/*
 * Action listener that resets the calculator form: each event calls resetForm on the panel passed
 * at construction, whatever the event's source.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
    final OptionsCalculatorPanel panel;

    SecondaryActionListener(OptionsCalculatorPanel populatePanel) {
        this.panel = populatePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.resetForm();
    }
}
