/*
 * Supplies the dated views of the contracts tab: for each settlement date it builds a
 * ContractsPanel for the tabs' owner, with no icon. It can also forward a chosen instrument to
 * every view already created.
 */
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

class ContractsDateViewFactory extends DatedToolContainer {

	final ContractTransfersTabs contractTransfersTabs;

	ContractsDateViewFactory(ContractTransfersTabs contractTransfersTabs) {
		this.contractTransfersTabs = contractTransfersTabs;
	}

	@Override
	public Icon getIcon(Date today) {
		return null;
	}

	@Override
	public JComponent createView(Date settDate) {
		return new ContractsPanel(contractTransfersTabs.owner, settDate);
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
	}

	public void updateContract(Instrument i) {
		/* Forward the instrument to every dated view */
		Collection<DatedToolPanel> view = abstractViewsPanel.values();
		Iterator<DatedToolPanel> itr = view.iterator();
		while (itr.hasNext()) {
			// The cast holds as long as every stored view comes from createView; a view of any
			// other type would throw ClassCastException.
			ContractsPanel datedToolPanel = (ContractsPanel) itr.next();
			datedToolPanel.selectInstrument(i);
		}
	}
}
