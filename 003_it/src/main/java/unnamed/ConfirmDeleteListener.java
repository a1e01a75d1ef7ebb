/*
 * Reacts to the answer in a delete-confirmation option pane opened by the group table: choosing
 * option index 0 removes the group in the remembered row from the panel's member, while any other
 * choice hands control back to the owner frame.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;

import javax.swing.JOptionPane;

class ConfirmDeleteListener
implements PropertyChangeListener
{
	final String rowKey;

	final GroupPanel groupPanel;

	ConfirmDeleteListener(GroupPanel groupPanel, String rowKey)
	{
		super();
		this.groupPanel = groupPanel;
		this.rowKey = rowKey;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent e)
	{
		if (e.getPropertyName().equals("value"))
		{
			// The pane fires "value" changes with null or UNINITIALIZED_VALUE around its reset,
			// which are not answers; a real answer is cast to Integer, so a non-Integer value
			// would throw here.
			if (e.getNewValue() != null && e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
			{
				int selectedOption = ((Integer) e.getNewValue()).intValue();
				// The group id is read from the model by row key, not by row index, so it still
				// points at the right row after sorting or filtering.
				if (selectedOption == 0)
				{
					String groupId = (String) groupPanel.tableModel.getValueAt(rowKey, AdminToolColumns.GROUP_ID_COLUMN_HEADER);
					groupPanel.owner.getTool().removeMemberGroup(
					groupPanel.member,
					groupId);
				}
				else
				{
					groupPanel.owner.setInteractive(true);
					groupPanel.owner.onClosed();
				}
			}
		}
	}
	
}
