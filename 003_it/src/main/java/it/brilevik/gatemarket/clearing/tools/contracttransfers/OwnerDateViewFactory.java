package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.DatedToolContainer;
import unnamed.SplitContractsPanel;

/**
 * Builds a SplitContractsPanel for each settlement date, for the tabs' owner, and supplies no icon.
 */
class OwnerDateViewFactory extends DatedToolContainer {

	final ContractTransfersTabs contractTransfersTabs;

	OwnerDateViewFactory(ContractTransfersTabs contractTransfersTabs) {
		this.contractTransfersTabs = contractTransfersTabs;
	}

	@Override
	public Icon getIcon(Date today) {
		return null;
	}

	@Override
	public JComponent createView(Date settDate) {
		return new SplitContractsPanel(contractTransfersTabs.owner, settDate);
	}

}
