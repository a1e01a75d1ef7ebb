/*
 * Handles the answer on the delete-confirmation option pane. An answer of 0 deletes every selected
 * trader group through the owning dialog, with one call per row. Any other answer calls
 * setBusy(true) on the owner.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DeleteConfirmListener2 implements PropertyChangeListener
{
	final RemoveConnActionListener removeAction;

	DeleteConfirmListener2(final RemoveConnActionListener _removeAction)
	{
		this.removeAction = _removeAction;
	}


	public void propertyChange(final PropertyChangeEvent evt)
	{
		final String prop = evt.getPropertyName();

		// Null and UNINITIALIZED_VALUE are not answers, so only a real choice gets past this
		// check.
		if (prop.equals(JOptionPane.VALUE_PROPERTY) &&
			(evt.getNewValue() != null) &&
			(evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE))
		{
			if (((Integer) evt.getNewValue()).intValue() == 0)
			{
				int[] rows = removeAction.tablePanel.traderGroupsTable.getSelectedRows();
				RowController3 aST = removeAction.tablePanel.traderGroupsTable.getRowController();
				for(int i = 0; i < rows.length; i++)
				{
					// Selected rows are view indexes; each is mapped to its row key before the
					// model is read, so a sorted view still finds the right group.
					Object id = aST.convertRowViewToRowKey(rows[i]);
					TraderGroup tr = (TraderGroup)removeAction.tablePanel.traderGroupsTableSgmModel.getValueAt(id, "TraderGroup");
					removeAction.tablePanel.owner.deleteTraderGroup(removeAction.tablePanel.market.getName(), 
											  removeAction.tablePanel.member.getMember().getCategory(),
											  removeAction.tablePanel.user != null ? removeAction.tablePanel.user.getAccount().getId(): null, 
											  tr.getName());
				}
			}
			else removeAction.tablePanel.owner.setBusy(true);
		}
	}
}
