/*
 * When an AccountType cell is updated in the table model, reloads that row's sub-account choices
 * from ClearingDataStore and rebinds the row's sub-account combo with nothing selected. The
 * listener removes itself from the model while it writes the reset value, so that write does not
 * re-enter it, and adds itself back at the end.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class AccountTypeChangeListener2 implements TableModelListener {
	final SubAccountAssignmentPanel panel;

	AccountTypeChangeListener2(SubAccountAssignmentPanel sub) {
		this.panel = sub;
	}

	@Override
	public void tableChanged(TableModelEvent e) {

		if (e.getType() == TableModelEvent.UPDATE) {
			((KeyedTableModel) e.getSource()).removeTableModelListener(this);
			// The column key is read with getCellText(0, column) from the panel's table, and only
			// the AccountType column starts the reload.
			String colKey = panel.myGTable.getCellText(0, e.getColumn());
			if (colKey != null && colKey.equals("AccountType")) {

				/* prendo l'account di riferimento */
				KeyedTableModel source = (KeyedTableModel) e.getSource();
				Object rowKey = source.getRowKey(e.getFirstRow());
				// The model stores the combo index as a string: "0" (CLIENT, the first entry of
				// the panel's combo) becomes "C", and any other value becomes "P".
				String newAccountType = "0".equals(source.getValueAt(rowKey, "AccountType")) ? "C" : "P";

				List subAccounts =
					ClearingDataStore
						.getInstance()
						.getSubAccounts((String) source.getValueAt(rowKey, "MarketId"), (String) source.getValueAt(rowKey, "ReceiverAbiCode"), newAccountType);
				try {
					// Writing "-1" clears the chosen sub-account index. This write fires another
					// UPDATE event, which is why the listener was removed first.
					source.setValueAt("-1", rowKey, "SubAccount");
				} catch (TableException e1) {
					e1.printStackTrace();
				}

				// This is the same model that loadRows stored for the row, so it is refilled in
				// place and the row's existing renderer sees the new entries.
				DefaultComboBoxModel subAccountsComboBoxModel = (DefaultComboBoxModel) panel.comboMap.get(rowKey);
				subAccountsComboBoxModel.removeAllElements();
				for (Iterator iterator = subAccounts.iterator(); iterator.hasNext();) {
					Object subAccount = iterator.next();
					subAccountsComboBoxModel.addElement(subAccount);
				}
				// Passing -1 leaves no sub-account selected after the reload.
				panel.bindSubAccount(rowKey, subAccountsComboBoxModel, -1);
			}

			((KeyedTableModel) e.getSource()).addTableModelListener(this);
		}
	}

}
