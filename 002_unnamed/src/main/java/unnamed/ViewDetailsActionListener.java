/*
 * Turns the members table's selected row into its model row key and passes that key to the panel's
 * removeMember.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDetailsActionListener implements ActionListener {
  final MembersPanel membersPanel;

  ViewDetailsActionListener(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    // The popup listener selects the clicked row before the menu opens, so this reads that row.
    // The view index is mapped to the model so that sorting and filtering don't shift it.
    int row = this.membersPanel.table.getSelectedRow();
    //get the corresponding row on the model
    MembersPanel panel = membersPanel;
    int modelRow = panel.table.getRowController().toModelRow(row);

    String rowKey = (String) this.membersPanel.tableModel.getRowKey(modelRow);
    this.membersPanel.removeMember(rowKey);
  }
}
