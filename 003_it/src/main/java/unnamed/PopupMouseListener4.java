/*
 * Shows the owner panel's modify popup over a table row on the platform's popup-trigger gesture,
 * selecting that row first.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener4 extends MouseAdapter {
  
  final SubAccountPanel3 owner;

  PopupMouseListener4(SubAccountPanel3 subAccountPanel){
    owner = subAccountPanel;
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    // Which of press, release or click is the popup trigger varies by platform, so all three are
    // checked.
    if (event.isPopupTrigger())
      showPopup(event);
  }
  
  @Override
  public void mouseClicked(MouseEvent event) {
    if (event.isPopupTrigger())
      showPopup(event);
  }
  
  @Override
  public void mousePressed(MouseEvent event) {
    if (event.isPopupTrigger())
      showPopup(event);
  }
  
  private void showPopup(MouseEvent event) {
    int rowIndex = owner.myGTable.rowAtPoint(event.getPoint());
    // A point below the last row yields -1; then nothing is selected or shown.
    if (rowIndex == -1) {
      return;
    }
    owner.myGTable.setRowSelectionInterval(rowIndex,rowIndex);
    // nessun menu se il pannello non lo ha creato
    if (owner.multipleSelectionPopupMenu == null) {
      return;
    }
    
      owner.multipleModifyMenuItem.setEnabled(true);
      
    owner.multipleSelectionPopupMenu.show(event.getComponent(), event.getX(),event.getY());
  }
}
