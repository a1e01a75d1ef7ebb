/*
 * Turns the members table's selected row into its model row key and passes that key to the panel's
 * confirmDelete.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewSummaryActionListener implements ActionListener {
  final MembersPanel membersPanel;

  ViewSummaryActionListener(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    int row = this.membersPanel.table.getSelectedRow();
    MembersPanel panel = membersPanel;
    //get the corresponding row on the model
    int f = panel.table.getRowController().toModelRow(row);
    String rowKey = (String) this.membersPanel.tableModel.getRowKey(f);
    this.membersPanel.confirmDelete(rowKey);
  }
}
