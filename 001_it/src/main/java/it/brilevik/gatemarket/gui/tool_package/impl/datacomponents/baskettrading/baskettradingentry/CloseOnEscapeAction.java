/*
 * An action titled by the given string that calls callDispose on the held basket entry when it
 * fires.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseOnEscapeAction extends AbstractAction {
	final GBasketTradingEntry entry;
	CloseOnEscapeAction(GBasketTradingEntry entry, String title) {
        super(title);
		this.entry = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	entry.callDispose();
    }
}
