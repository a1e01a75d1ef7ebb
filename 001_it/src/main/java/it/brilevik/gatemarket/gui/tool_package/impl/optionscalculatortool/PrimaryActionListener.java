/*
 * Action listener that starts a calculation: each event calls calculate on the panel it was given,
 * and the event itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {
    final OptionsCalculatorPanel panel;

    PrimaryActionListener(OptionsCalculatorPanel populatePanel) {
        this.panel = populatePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.calculate();
    }
}
