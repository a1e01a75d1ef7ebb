/*
 * When the member combo box fires an action, refreshes the server order dialog for the category of
 * the selected member.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberSelectionListener implements ActionListener {
  final ServerOrderDialog2 serverOrderDialog;

  MemberSelectionListener(ServerOrderDialog2 dialog) {
    super();
    this.serverOrderDialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    // The selected item must be a non-null Catalog.
    Catalog selectedMember = (Catalog) this.serverOrderDialog.memberComboBox.getSelectedItem();
    this.serverOrderDialog.refreshForMember(selectedMember.getCategory());
  }
}
