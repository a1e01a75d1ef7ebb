package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the menu item in the trader group table popup menu.
 * 
 * @see TraderGroupTablePanel#connPopup
 */
class ModifyConnActionListener implements ActionListener
{
	final TraderGroupTablePanel tablePanel;

	ModifyConnActionListener(final TraderGroupTablePanel segPanel)
	{
		this.tablePanel = segPanel;
	}

	/**
	 * Opens the edit dialog for the selected row's trader group; with no selection the row is -1.
	 */
	public void actionPerformed(ActionEvent e)
	{
		int row = tablePanel.traderGroupsTable.getSelectedRow();
	
		Object id = tablePanel.traderGroupsTable.getRowController().convertRowViewToRowKey(row);
		TraderGroup traderGroups = (TraderGroup)tablePanel.traderGroupsTableSgmModel.getValueAt(id, "TraderGroup");
		tablePanel.owner.openTraderGroupDialog(traderGroups);
	}
}
