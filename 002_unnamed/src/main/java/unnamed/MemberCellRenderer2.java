package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class MemberCellRenderer2 extends DefaultListCellRenderer {
  final ServerOrderDialog2 this$0;

  MemberCellRenderer2(ServerOrderDialog2 dialog) {
    super();
    this.this$0 = dialog;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // Passes the renderer's own hasFocus() instead of cellHasFocus, so the list's focus flag is
    // ignored.
    super.getListCellRendererComponent(list, value, index, isSelected, hasFocus());
    String memberName = ((Catalog) value).getName();
    if (memberName != null)
      setText(memberName);
    else
      setText("  ");
    return this;
  }
}
