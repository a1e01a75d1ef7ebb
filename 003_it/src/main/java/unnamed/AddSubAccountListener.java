package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the add-subaccount dialog of its owning panel.
 */
class AddSubAccountListener implements ActionListener{
  //gestisce lo show del dialog per una nuova aggiunta subaccount
  
  final SubAccountPanel3 owner;
  
  AddSubAccountListener(SubAccountPanel3 subAccountPanel) {
    owner = subAccountPanel;
  }
  
  
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.showAddDialog();
  }
}
