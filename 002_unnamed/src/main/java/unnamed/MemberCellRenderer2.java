/*
 * Draws each entry of a list of Catalog members by its name. It keeps the selection colours and
 * focus border that DefaultListCellRenderer sets up.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class MemberCellRenderer2 extends DefaultListCellRenderer {
  final ServerOrderDialog2 serverOrderDialog;

  MemberCellRenderer2(ServerOrderDialog2 dialog) {
    super();
    this.serverOrderDialog = dialog;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // Passes the list's cellHasFocus flag through, so the focused cell gets its focus border.
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // Every list value must be a Catalog. A null name is shown as two spaces, so the cell keeps a
    // text height instead of an empty label.
    String memberName = ((Catalog) value).getName();
    if (memberName != null)
      setText(memberName);
    else
      setText("  ");
    return this;
  }
}
