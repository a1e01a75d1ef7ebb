/*
 * Action run by the button editor on the user id column. It maps the clicked view row to its model
 * key, reads the row's member, group and user ids, and removes the matching node from the owner's
 * tree if one exists. It then stops editing on the ButtonCellEditor it was built with.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;

class ShowTreeAction extends AbstractAction
{
  final ButtonCellEditor buttonCellEditor;
  final UserListPanel userListPanel;

  ShowTreeAction(UserListPanel userListPanel, ButtonCellEditor buttonCellEditor)
  {
    super();
    this.userListPanel = userListPanel;
    this.buttonCellEditor = buttonCellEditor;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // the event source is the clicked row
    Integer rowObj = (Integer) e.getSource();

    // The view row is converted to a model row before the key lookup, so sorted or filtered views
    // still resolve to the right user.
    String tableId = (String) userListPanel.tableModel.getRowKey(userListPanel.table.getRowController().toModelRow(rowObj));

    // With no key, the method returns before stopEditing is reached.
    if(tableId == null)
      return;

    String memberId = (String) userListPanel.tableModel.getValueAt(tableId,
      AdminToolColumns.USERS_MEMBERID_COLUMN_HEADER);

    String groupId = (String) userListPanel.tableModel.getValueAt(tableId,
      AdminToolColumns.USERS_GROUPID_COLUMN_HEADER);

    String userId = (String) userListPanel.tableModel.getValueAt(tableId,
      AdminToolColumns.USERS_ID_COLUMN_HEADER);

    DefaultMutableTreeNode node = userListPanel.owner.findNode(memberId, groupId, userId);

    if(node != null)
      userListPanel.owner.removeTreeNode(node);

    // Editing stops whether or not a tree node was found.
    buttonCellEditor.stopEditing();
  }
}
