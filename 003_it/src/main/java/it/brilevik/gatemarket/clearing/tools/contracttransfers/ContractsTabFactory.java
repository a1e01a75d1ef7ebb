/*
 * Dated container that creates an AggregationTab for each requested date, using the owner frame
 * read from the tabs when the view is built; getIcon returns null.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.AggregationTab;
import unnamed.DatedToolContainer;

class ContractsTabFactory
		extends DatedToolContainer {
	final ContractTransfersTabs tabs;

	private ContractsTabFactory(ContractTransfersTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public Icon getIcon(Date elementDate) {
		return null;
	}

	@Override
	public JComponent createView(Date elementDate) {
		return new AggregationTab(this.tabs.owner, elementDate);
	}
}
