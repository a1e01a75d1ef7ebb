package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter in the query panel sends the query, as its OK button does.
 */
class EnterKeyAction extends AbstractAction {

    final IntradayTradesQueryPanel panel;

    EnterKeyAction(IntradayTradesQueryPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.submitQuery();
    }
}
