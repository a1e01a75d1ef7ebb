package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.ContractsPanel;
import unnamed.DatedToolContainer;
import unnamed.DatedToolPanel;
import unnamed.Instrument;
import unnamed.TransferPanelOwner;

/**
 * Builds a TransferPanelOwner for each settlement date.
 */
class TransferDateViewFactory extends DatedToolContainer {

	final ContractTransfersTabs contractTransfersTabs;

	TransferDateViewFactory(ContractTransfersTabs contractTransfersTabs) {
		this.contractTransfersTabs = contractTransfersTabs;
	}

	@Override
	public Icon getIcon(Date today) {
		return null;
	}

	@Override
	public JComponent createView(Date settDate) {
		return new TransferPanelOwner(contractTransfersTabs.owner, settDate);
	}

	/**
	 * Each stored view is a TransferPanelOwner (createView makes them); the instrument goes to its
	 * transferred trades, the side that selects by instrument.
	 */
	public void updateContract(Instrument i) {
		/* Forward the instrument to every dated view */
		Collection<DatedToolPanel> view = abstractViewsPanel.values();
		Iterator<DatedToolPanel> itr = view.iterator();
		while (itr.hasNext()) {
			TransferPanelOwner datedToolPanel = (TransferPanelOwner) itr.next();
			datedToolPanel.getDeliveredPanel().onInstrumentSelected(i);
		}
	}

}
