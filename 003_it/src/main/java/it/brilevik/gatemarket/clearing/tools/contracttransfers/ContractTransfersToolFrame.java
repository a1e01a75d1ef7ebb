/*
 * Swing frame of the contract-transfers tool, wrapping a ContractTransfersTabs panel that holds
 * most of the state. Server notifications, filter requests and the read-only switch are passed
 * straight on to that panel. Frame settings are saved and restored as key-value strings, and each
 * saved chunk is tagged with a chain marker. showDialog creates one ContractTransfersDialog on
 * first use and reuses it. initPanel must run before any method that touches the tabs panel, since
 * that field stays null until then.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import unnamed.Constants;
import unnamed.DateOnlyFormat;
import unnamed.Instrument;

public class ContractTransfersToolFrame extends ClearingAdapterToolFrame {

	private ContractTransfersTabs contractTransfersToolPanel;
	private ContractTransfersDialog tradeHistDialog;

	/**
	 * Formats the strike argument of showDialog before it is passed to the dialog title.
	 */
	private DateOnlyFormat tradeHistTitleDateFormat = new DateOnlyFormat();

	public ContractTransfersToolFrame(String t, ContractTransfersTool tool) {
		super(tool);
		super.setSaveToolFrame(true);
		this.setTitle(t);
	}

	public void initPanel() {
		contractTransfersToolPanel = new ContractTransfersTabs(this);
		this.getContentPane().add(contractTransfersToolPanel);

		// Loads the current date's views as soon as the panel is in place.
		contractTransfersToolPanel.refreshToday();
	}

	public ContractTransfersTabs getContractTransfersToolPanel() {
		return contractTransfersToolPanel;
	}

	public String getSelectedTabTitle() {
		// Expects a selected tab; with none the index is -1 and getTitleAt throws
		// IndexOutOfBoundsException.
		int tabIndex = contractTransfersToolPanel.getTabbedPane().getSelectedIndex();
		String tabTitle = contractTransfersToolPanel.getTabbedPane().getTitleAt(tabIndex);
		return tabTitle;
	}

	@Override
	public void setFrameDataSetting() {
		super.setFrameDataSetting();
	}

	@Override
	public void setFrameData(String key, String value) {

		// Keys beginning with TABLE_ restore table settings; every other key is kept as a filter
		// chunk. Every call ends with a refresh, so restoring N entries refreshes N times.
		if (key.startsWith("TABLE_"))
			setTableValue(key, value);
		else
			storeFilterChunk(key, value);

		contractTransfersToolPanel.refreshToday();
	}

	@Override
	public String[] getFrameData() {
		// <table>, <filter>, <chain>
		List raws = new ArrayList();

		// tabs
		raws.addAll(buildTableList());

		// Table chunks come first, then filter chunks; each element must be a StringBuffer,
		// because the loop below casts it.
		raws.addAll(buildFilterChunks());

		StringBuffer acc;
		String[] cc = new String[raws.size()];
		// The chain marker depends on position: three chunks get chain=1, 2, 0; two get 1, 0; a
		// single chunk gets -1; an empty list gives an empty array with no marker.
		for (int i = 0; i < raws.size(); i++) {
			acc = (StringBuffer) raws.get(i);
			if (i == 0) {
				if (raws.size() == 1) // se c'e' solo il primo
					//chain=-1, che chiude la risposta completamente:
					acc.append("chain")
							.append(Constants.KEY_SEPARATOR)
							.append("-1")
							.append(Constants.ITEM_END);
				else
					// chain=1, che indica l'inizio della risposta:
					acc.append("chain")
							.append(Constants.KEY_SEPARATOR)
							.append("1")
							.append(Constants.ITEM_END);

			}
			else if (i == raws.size() - 1) { // se e' l'ultimo
				// chain=0, che indica la fine del messaggio
				acc.append("chain")
						.append(Constants.KEY_SEPARATOR)
						.append("0")
						.append(Constants.ITEM_END);
			}
			else {
				// chain=2, che indica un elemento di raccordo nel messaggio
				acc.append("chain")
						.append(Constants.KEY_SEPARATOR)
						.append("2")
						.append(Constants.ITEM_END);
			}
			cc[i] = acc.toString();
		}
		return cc;
	}

	/* Server notifications ----------------------------------------------- */
	public void notifyTransferRequest(boolean accInit, String owner, int messageType, String body) {
		// Each notify method passes its four arguments unchanged to the matching apply method of
		// the tabs panel.
		contractTransfersToolPanel.applyContractAction(accInit, owner, messageType, body);
	}

	public void notifyTransferDelete(boolean accInit, String owner, int messageType, String body) {
		contractTransfersToolPanel.applyTransferDelete(accInit, owner, messageType, body);
	}

	public void notifyOpenClose(boolean accInit, String owner, int messageType, String body) {
		contractTransfersToolPanel.applyOpenCloseAction(accInit, owner, messageType, body);
	}

	public void notifyClientCodeChange(boolean accInit, String owner, int messageType, String body) {
		contractTransfersToolPanel.applyClientCodeAction(accInit, owner, messageType, body);
	}

	/* ----------------------------------------------- */

	@Override
	public void showDialog(String contractCode, String butterfly, String optionDmCode, String cp, String strike) {
		// The dialog is built once, on the first call, using the tool unit's id; later calls only
		// retitle it.
		if (tradeHistDialog == null) {
			ToolIdentifier sm = this.getContext().getToolUnit();
			tradeHistDialog = new ContractTransfersDialog(this, sm.getToolId(), sm);
		}

		tradeHistDialog.refreshTitle(contractCode, butterfly, optionDmCode, cp, tradeHistTitleDateFormat.format(strike));

		// Positions the dialog only when it is hidden, so a dialog that is already open keeps the
		// place the user gave it.
		if (!tradeHistDialog.isVisible()) {
			tradeHistDialog.setLocationRelativeTo(this);
			tradeHistDialog.setVisible(true);
		}
	}

	/**
	 * Returns null until showDialog has been called once.
	 */
	public ContractTransfersDialog getTradeHistoryDialog() {
		return tradeHistDialog;
	}

	public void showContract(Instrument i) {
		contractTransfersToolPanel.applyFilter(i);
	}

	public void setReadOnly(boolean readOnly) {
		// The negated flag is passed as the "enabled" argument.
		contractTransfersToolPanel.setTabsEnabled(!readOnly);
	}

	public void notifyTransferAccept(boolean accInit, String owner, int messageType, String body) {
		contractTransfersToolPanel.applyTransferAccept(accInit, owner, messageType, body);
	}

	public void notifyTransferRefuse(boolean accInit, String owner, int messageType, String body) {
		contractTransfersToolPanel.applyTransferRefuse(accInit, owner, messageType, body);
	}

	public void selectTabByTitle(String title) {
		JTabbedPane panel = contractTransfersToolPanel.getTabbedPane();
		// Loops up to the pane's component count and compares titles exactly; the first match is
		// selected, no match leaves the selection as it was, and a null title throws
		// NullPointerException.
		for (int i = 0; i < panel.getComponentCount(); i++) {
			if (title.equals(panel.getTitleAt(i))) {
				panel.setSelectedIndex(i);
				break;
			}
		}
	}

}
