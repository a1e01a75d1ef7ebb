package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The query panel's OK button: sends the query of the fields shown.
 */
class CancelEvent implements ActionListener {

    final IntradayTradesQueryPanel panel;

    CancelEvent(IntradayTradesQueryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.submitQuery();
    }
}
