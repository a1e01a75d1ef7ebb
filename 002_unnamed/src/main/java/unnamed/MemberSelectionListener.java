package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberSelectionListener implements ActionListener {
  final ServerOrderDialog2 this$0;

  MemberSelectionListener(ServerOrderDialog2 dialog) {
    super();
    this.this$0 = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    // Assumes a non-null selection; an empty combo box would throw on getCategory.
    Catalog selectedMember = (Catalog) this.this$0.memberComboBox.getSelectedItem();
    // The form is refreshed from the selected member's category, not the member itself.
    this.this$0.refreshForMember(selectedMember.getCategory());
  }
}
