package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.positions.PositionsTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Sends one transfer confirmation per selected row, using the values chosen in the table.
 */
class SubAccountAssignmentOkListener implements ActionListener {
		final KeyedTableModel[] models;

		final SubAccountAssignmentPanel panel;

		SubAccountAssignmentOkListener(SubAccountAssignmentPanel assignmentPanel, KeyedTableModel[] models) {
			this.panel = assignmentPanel;
			this.models = models;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			/* mostro il progress bar */
			panel.showProgress();

			String transferPriceBidOffer = "A";
			String receiverAccountType = "";
			String accountTypeBuySell = "";
			String buyOrSell = "";
			String subAccountId = "";
			String openClose = "";
			String selectedSubAccount = null;

			// Loop index i is used both as a model row index and as the row number sent with the
			// confirmation, so row order must match selectedRows.
			for (int i = 0; i < panel.selectedRows.size(); i++) {
				/* preparo i parametri anche in base a quello che il broker ha scelto sui campi di default */

				/* prendo l'account di riferimento */
				receiverAccountType = (String) models[0].getValueAt(models[0].getRowKey(i), "AccountType");

				/* prendo l'apertura/chiusura selezionataa */
				accountTypeBuySell = (String) models[0].getValueAt(models[0].getRowKey(i), "OpenClose");

				if ("0".equals(receiverAccountType))
					receiverAccountType = "C";
				else
					receiverAccountType = "P";

				if ("0".equals(accountTypeBuySell))
					accountTypeBuySell = "1"; /* il dato selezionato è APERTURA */
				else
					accountTypeBuySell = "2"; /* il dato selezionato è CHIUSURA */


				/* resetto l'id del sub account e quello selezionato */
				subAccountId = "";
				selectedSubAccount = null;
				// A String value is the stored index; the list is fetched again from the data
				// store, so the index is valid only if that list has kept the same order and size
				// as the one shown.
				if (models[0].getValueAt(models[0].getRowKey(i), "SubAccount") instanceof String) {
					/* dal combobox col default renderer è restituita la rappresentazione in stringa dell'indice del sub account selezionato */
					int selectedIndex = Integer.parseInt((String) models[0].getValueAt(models[0].getRowKey(i), "SubAccount"));
					// Negative means nothing is selected, for example after an account type
					// change, and an empty sub account is sent.
					if (selectedIndex >= 0) {
						Object rowKey = models[0].getRowKey(i);
						String newAccountType = "0".equals(models[0].getValueAt(rowKey, "AccountType")) ? "C" : "P";
						List subAccountsList =
							ClearingDataStore.getInstance().getSubAccounts((String) models[0].getValueAt(rowKey, "MarketId"), (String) models[0].getValueAt(rowKey, "ReceiverAbiCode"), newAccountType);
						selectedSubAccount = (String) subAccountsList.get(selectedIndex);
					} else {
						selectedSubAccount = "";
					}

				} else if (models[0].getValueAt(models[0].getRowKey(i), "SubAccount") instanceof DefaultComboBoxModel) {
					selectedSubAccount = ((DefaultComboBoxModel) models[0].getValueAt(models[0].getRowKey(i), "SubAccount")).getSelectedItem().toString();
				}

				((PositionsTool) panel.tool).submitTransferPositionConfirm(
					receiverAccountType,
					subAccountId,
					transferPriceBidOffer,
					buyOrSell,
					(String) models[0].getValueAt(models[0].getRowKey(i), "RequestKey"),
					accountTypeBuySell,
					selectedSubAccount,
					i,
					true);
			}
			// Disabled so the same rows are not submitted twice; loadRows turns it back on.
			panel.okButton.setEnabled(false);
		}
	}
