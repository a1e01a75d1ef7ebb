/*
 * Dated container that creates a ClientCodeChangesPanel for each requested date, using the owner
 * frame read from the tabs when the view is built; it supplies no icon.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.ClientCodeChangesPanel;
import unnamed.DatedToolContainer;

class ClientCodeChangesTabFactory
		extends DatedToolContainer {
	final ContractTransfersTabs tabs;

	ClientCodeChangesTabFactory(ContractTransfersTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public Icon getIcon(Date elementDate) {
		return null;
	}

	@Override
	public JComponent createView(Date elementDate) {
		return new ClientCodeChangesPanel(this.tabs.owner, elementDate);
	}
}
