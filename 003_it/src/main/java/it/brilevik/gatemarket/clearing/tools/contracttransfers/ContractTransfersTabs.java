/*
 * Builds the tool's five-tab panel. Each tab is a date-keyed container whose views are created on
 * demand by a factory that reads this panel's owner frame. Callers find a view by key or by date
 * and push submit results into it; the apply methods cast the view they find to the panel type
 * that action expects. reloadTabs and setTabsEnabled send the same call to every container, and
 * refreshToday reaches the transfers view for ClearingConstants.today.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;

import unnamed.ContractsPanel;
import unnamed.DatedToolContainer;
import unnamed.DatedToolPanel;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import unnamed.TransferPanelOwner;

public class ContractTransfersTabs
		extends JPanel {
	/**
	 * Package-private so the view factories can pass it to each panel they create. It is assigned
	 * first in the constructor, so it is already set when the factories receive this.
	 */
	ContractTransfersToolFrame owner;
	private JTabbedPane tabbedPane;
	private final DatedToolContainer historicalContractsTabbedPane;
	private final DatedToolContainer historicalOpenCloseChangesTabbedPane;
	private final DatedToolContainer historicalClientCodeChangesTabbedPane;
	private final DatedToolContainer historicalSplitTabbedPane;
	private final DatedToolContainer historicalTransfersTabbedPane;

	public ContractTransfersTabs(ContractTransfersToolFrame owner) {
		this.owner = owner;

		tabbedPane = new JTabbedPane();

		this.historicalContractsTabbedPane = new ContractsDateViewFactory(this);
		this.historicalOpenCloseChangesTabbedPane = new OpenCloseChangesTabFactory(this);
		this.historicalClientCodeChangesTabbedPane = new ClientCodeChangesTabFactory(this);
		this.historicalSplitTabbedPane = new OwnerDateViewFactory(this);
		this.historicalTransfersTabbedPane = new TransferDateViewFactory(this);

		// Tab order differs from creation order: contracts at index 0, then transfers, split,
		// open/close changes and client-code changes. Titles come from the resource bundle of the
		// owner's tool id.
		tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "CONTRACTS_TAB_TITLE"), this.historicalContractsTabbedPane);
		tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "TRANSFERS_TAB_TITLE"), this.historicalTransfersTabbedPane);
		tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "SPLIT_TAB_TITLE"), this.historicalSplitTabbedPane);
		tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "OPENCLOSECHANGES_TAB_TITLE"), this.historicalOpenCloseChangesTabbedPane);
		tabbedPane.addTab(ResourceBundleRegistry.getString(this.owner.getContext().getToolUnit().getToolId(), "CLIENTCODECHANGES_TAB_TITLE"), this.historicalClientCodeChangesTabbedPane);

		setLayout(new BorderLayout());
		add(this.tabbedPane, BorderLayout.CENTER);
	}

	public JTabbedPane getTabbedPane() {
		return this.tabbedPane;
	}

	public ContractTransfersToolFrame getOwner() {
		return this.owner;
	}

	/**
	 * Lookups by key go through the container's getView and lookups by date through
	 * getViewForDate; the panel type returned depends on the factory behind the container.
	 */
	public DatedToolPanel getContractsTab(String userId) {
		return this.historicalContractsTabbedPane.getView(userId);
	}

	public DatedToolPanel getContractsTabByDate(Date date) {
		return this.historicalContractsTabbedPane.getViewForDate(date);
	}

	public DatedToolPanel getOpenCloseTab(String userId) {
		return this.historicalOpenCloseChangesTabbedPane.getView(userId);
	}

	public DatedToolPanel getOpenCloseTabByDate(Date date) {
		return this.historicalOpenCloseChangesTabbedPane.getViewForDate(date);
	}

	public DatedToolPanel getClientCodeTab(String userId) {
		return this.historicalClientCodeChangesTabbedPane.getView(userId);
	}

	public DatedToolPanel getClientCodeTabByDate(Date date) {
		return this.historicalClientCodeChangesTabbedPane.getViewForDate(date);
	}

	public DatedToolPanel getSplitTab(String userId) {
		return this.historicalSplitTabbedPane.getView(userId);
	}

	public DatedToolPanel getSplitTabByDate(Date date) {
		return this.historicalSplitTabbedPane.getViewForDate(date);
	}

	public DatedToolPanel getTransfersTabByDate(Date date) {
		return this.historicalTransfersTabbedPane.getViewForDate(date);
	}

	public DatedToolPanel getTransfersTab(String userId) {
		return this.historicalTransfersTabbedPane.getView(userId);
	}

	/**
	 * update only decides whether the contracts tab at index 0 is selected; all five containers
	 * are reactivated either way.
	 */
	public void reloadTabs(boolean update) {
		if (update)
			this.tabbedPane.setSelectedIndex(0);
		this.historicalTransfersTabbedPane.setActive(true);
		this.historicalContractsTabbedPane.setActive(true);
		this.historicalOpenCloseChangesTabbedPane.setActive(true);
		this.historicalClientCodeChangesTabbedPane.setActive(true);
		this.historicalSplitTabbedPane.setActive(true);
	}

	/**
	 * Contract, open/close and client-code results are all routed to the contracts container's
	 * view for key, cast to ContractsPanel; the open/close and client-code containers are not used
	 * here.
	 */
	public void applyContractAction(boolean success, String message, int submitType, String key) {
		((ContractsPanel) this.historicalContractsTabbedPane.getView(key)).transferSelected(success, message, submitType);
	}

	/**
	 * Delete, accept and refuse results go to the transfers container's view for key, which must
	 * be a TransferPanelOwner or the cast throws ClassCastException.
	 */
	public void applyTransferDelete(boolean success, String message, int submitType, String key) {
		((TransferPanelOwner) this.historicalTransfersTabbedPane.getView(key)).transferDeleted(success, message, submitType);
	}

	public void applyOpenCloseAction(boolean success, String message, int submitType, String key) {
		((ContractsPanel) this.historicalContractsTabbedPane.getView(key)).changeOpenClose(success, message, submitType);
	}

	public void applyClientCodeAction(boolean success, String message, int submitType, String key) {
		((ContractsPanel) this.historicalContractsTabbedPane.getView(key)).changeClientCode(success, message, submitType);
	}

	/**
	 * The casts require the contracts and transfers containers to remain ContractsDateViewFactory
	 * and TransferDateViewFactory instances. A different type throws ClassCastException.
	 */
	public void applyFilter(Instrument contr) {
		((ContractsDateViewFactory) this.historicalContractsTabbedPane).updateContract(contr);
		((TransferDateViewFactory) this.historicalTransfersTabbedPane).updateContract(contr);
	}

	/**
	 * Passes the same flag to each of the five containers.
	 */
	public void setTabsEnabled(boolean enabled) {
		this.historicalContractsTabbedPane.setViewsEnabled(enabled);
		this.historicalOpenCloseChangesTabbedPane.setViewsEnabled(enabled);
		this.historicalClientCodeChangesTabbedPane.setViewsEnabled(enabled);
		this.historicalSplitTabbedPane.setViewsEnabled(enabled);
		this.historicalTransfersTabbedPane.setViewsEnabled(enabled);
	}

	public void applyTransferAccept(boolean success, String message, int submitType, String key) {
		((TransferPanelOwner) this.historicalTransfersTabbedPane.getView(key)).transferAccepted(success, message, submitType);
	}

	public void applyTransferRefuse(boolean success, String message, int submitType, String key) {
		((TransferPanelOwner) this.historicalTransfersTabbedPane.getView(key)).transferRefused(success, message, submitType);
	}

	/**
	 * Targets the transfers view for ClearingConstants.today; the view found there must be a
	 * TransferPanelOwner.
	 */
	public void refreshToday() {
		((TransferPanelOwner) getTransfersTabByDate(ClearingConstants.today)).refresh();
	}
}
