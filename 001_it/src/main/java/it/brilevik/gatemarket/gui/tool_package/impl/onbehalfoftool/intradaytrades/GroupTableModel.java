package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The query panel's reset button: empties the fields and the window's results.
 */
class GroupTableModel implements ActionListener {

    final IntradayTradesQueryPanel panel;

    GroupTableModel(IntradayTradesQueryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.clearFields();
    }
}
