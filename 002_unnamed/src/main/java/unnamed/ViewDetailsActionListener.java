package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewDetailsActionListener implements ActionListener {
  final MembersPanel this$0;

  ViewDetailsActionListener(MembersPanel panel) {
    super();
    this.this$0 = panel;
  }

  public void actionPerformed(ActionEvent e) {
    // Yields -1 when nothing is selected; the mapping below gets that value unchanged.
    int row = this.this$0.table.getSelectedRow();
    //get the corresponding row on the model
    MembersPanel panel = this$0;
    // View row must map to a model row because sorting or filtering can reorder it.
    int modelRow = panel.table.getRowController().toModelRow(row);

    String rowKey = (String) this.this$0.tableModel.getRowKey(modelRow);
    this.this$0.removeMember(rowKey);
  }
}
