/*
 * Opens the members table's context menu at the mouse on the platform's popup trigger. It first
 * selects the row under the pointer. It then enables or disables the remove and modify items
 * according to that row's member.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuMouseListener extends MouseAdapter {
  final MembersPanel membersPanel;

  PopupMenuMouseListener(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  public void mouseReleased(MouseEvent e) {
    // Some platforms set isPopupTrigger on the mouse press and others on the release, so all three
    // handlers check it.
    if (e.isPopupTrigger()) {
      this.showPopup(e);
    }
  }

  public void mouseClicked(MouseEvent e) {
    if (e.isPopupTrigger()) {
      this.showPopup(e);
    }
  }

  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger()) {
      this.showPopup(e);
    }
  }

  private void showPopup(MouseEvent e) {
    int rowAtPoint = this.membersPanel.table.rowAtPoint(e.getPoint());
    // Outside any row, rowAtPoint gives -1 and no menu opens: both its actions need a row.
    if (rowAtPoint < 0) {
      return;
    }
    // Selecting the row first means the menu actions, which read the selected row, act on the
    // clicked row.
    this.membersPanel.table.setRowSelectionInterval(rowAtPoint, rowAtPoint);
    //get the corresponding row on the model
    MembersPanel panel = this.membersPanel;
    int modelRow = panel.table.getRowController().toModelRow(rowAtPoint);

    String rowKey = (String) this.membersPanel.tableModel.getRowKey(modelRow);
    // The member id is in the column keyed "2", the same key that ConfirmDialogListener2 reads.
    String itemKey = (String) this.membersPanel.tableModel.getValueAt(rowKey, "2");

    // check if corresponding entry is disabled
    Catalog item = this.membersPanel.owner.getMember(itemKey);
    // Both items are enabled only when the member is neither enabled nor visible. getMember must
    // return a Catalog for the id.
    boolean enabled = !item.isEnabled() && !item.isVisible();
    this.membersPanel.removeMemberMenuItem.setEnabled(enabled);
    this.membersPanel.modifyMemberMenuItem.setEnabled(enabled);

    this.membersPanel.popup.show(e.getComponent(), e.getX(), e.getY());
  }
}
