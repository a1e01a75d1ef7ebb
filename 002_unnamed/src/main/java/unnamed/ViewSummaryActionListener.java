package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewSummaryActionListener implements ActionListener {
  final MembersPanel this$0;

  ViewSummaryActionListener(MembersPanel panel) {
    super();
    this.this$0 = panel;
  }

  public void actionPerformed(ActionEvent e) {
    // Yields -1 when nothing is selected; the mapping below gets that value unchanged.
    int row = this.this$0.table.getSelectedRow();
    MembersPanel panel = this$0;
    //get the corresponding row on the model
    int f = panel.table.getRowController().toModelRow(row);
    String rowKey = (String) this.this$0.tableModel.getRowKey(f);
    // Asks for confirmation before deleting the selected row's key.
    this.this$0.confirmDelete(rowKey);
  }
}
