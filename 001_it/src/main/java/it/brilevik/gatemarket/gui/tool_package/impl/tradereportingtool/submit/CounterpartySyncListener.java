/*
 * On every insert, removal or attribute change in the document it listens to, copies the frame's
 * executing-firm text into the counterparty-firm field. This only happens when a market is
 * selected, GuiConstants marks that market's name as eligible, and the counterparty field exists.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.submit;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.Market;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CounterpartySyncListener implements DocumentListener{
	
	final TradeReportToolFrame parent;
	CounterpartySyncListener (TradeReportToolFrame parent) {this.parent = parent;}

	private void syncCounterparty() {
        Market selected = parent.instrumentSelector.getSelectedMarket();
        // A null selection counts as not eligible, so nothing is copied before a market has been
        // chosen.
        boolean isEligible = selected != null && GuiConstants.isEligible(selected.marketName);
        if (isEligible && parent.counterpartyFirm != null) {
        	parent.counterpartyFirm.setText(parent.executingFirm.getText());
        }
    }

	@Override
	public void changedUpdate(DocumentEvent arg0) {syncCounterparty();}
	@Override
	public void insertUpdate(DocumentEvent arg0) {syncCounterparty();}
	@Override
	public void removeUpdate(DocumentEvent arg0) {syncCounterparty();}
}
