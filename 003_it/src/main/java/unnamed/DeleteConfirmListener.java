/*
 * Handles the user's answer in the delete confirmation dialog that UserListPanel.onCellChange
 * opens for one table row. When the dialog's value property changes to a real option, option 0
 * reads the row's member, group and user ids, looks up the user through the owner frame and asks
 * the tool to remove it. Any other option makes the owner interactive again and calls its
 * onClosed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DeleteConfirmListener implements PropertyChangeListener
{
  /**
   * Row key in the table model, fixed when the dialog opens. The row's values are read only when
   * the answer arrives.
   */
  final String tableId;
  final UserListPanel userListPanel;

  DeleteConfirmListener(UserListPanel userListPanel, String tableId)
  {
    this.userListPanel = userListPanel;
    this.tableId = tableId;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Null and JOptionPane.UNINITIALIZED_VALUE are not a choice of option, so those value changes
    // are ignored.
    if(evt.getPropertyName().equals("value") &&
      evt.getNewValue() != null &&
      evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
    {
      // The cast requires the dialog to report its chosen option as an Integer index.
      int v = ((Integer) evt.getNewValue()).intValue();

      // option 0 confirms the deletion
      if(v == 0)
      {
        String memberId = (String) userListPanel.tableModel.getValueAt(tableId,
          AdminToolColumns.USERS_MEMBERID_COLUMN_HEADER);

        String groupId = (String) userListPanel.tableModel.getValueAt(tableId,
          AdminToolColumns.USERS_GROUPID_COLUMN_HEADER);

        String userId = (String) userListPanel.tableModel.getValueAt(tableId,
          AdminToolColumns.USERS_ID_COLUMN_HEADER);

        // The member and group ids come from the hidden columns that UserListPanel adds to the
        // model.
        UserRecord userRecord = userListPanel.owner.findUser(memberId, groupId, userId);

        // If no matching user is found, nothing is removed.
        if(userRecord != null)
        {
          userListPanel.owner.getTool().removeUser(userRecord.getMember(),
            userRecord.getGroup(), userRecord.getId());
        }
      }
      else
      {
        userListPanel.owner.setInteractive(true);
        userListPanel.owner.onClosed();
      }
    }
  }
}
