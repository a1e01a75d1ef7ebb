/*
 * Shows the tab's cancel popup menu on a popup-trigger event. The trigger is checked on press,
 * release and click, because platforms differ on which event carries it. A right-click outside the
 * current selection makes the clicked row the only selected row. The delete item is enabled only
 * if no selected row has RequestState "C".
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PopupMenuMouseHandler extends MouseAdapter {

  final ExerciseTab owner;

  PopupMenuMouseHandler(final ExerciseTab owner_) {
    owner = owner_;
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      showPopupMenu(e);
    }
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (e.isPopupTrigger()) {
      showPopupMenu(e);
    }
  }

  @Override
  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger()) {
      showPopupMenu(e);
    }
  }

  private void showPopupMenu(MouseEvent e) {
    int[] selectedRec = owner.myGTable.getSelectedRows();

    // With nothing selected, no menu appears, even if the click lands on a row.
    if (selectedRec == null || selectedRec.length==0)
      return;

    KeyedTableModel ktm = (KeyedTableModel) owner.myGTable
        .getModel();

    int selectedRow = owner.myGTable.rowAtPoint(e.getPoint());

    boolean isSelected = false;

    for (int i = 0; i < selectedRec.length; i++) {
      if (selectedRec[i] == selectedRow) {
        isSelected = true;
        break;
      }
    }

    // A click on a row outside the selection replaces the selection with that row. A negative row
    // index keeps the existing selection.
    if (!isSelected && selectedRow >= 0) {
      selectedRec = new int[1];
      selectedRec[0] = selectedRow;
      owner.myGTable.clearSelection();
    }

    List ar = new ArrayList();

    for (int i = 0; i < selectedRec.length; i++) {
      ar.add(i, Integer.valueOf(owner.myGTable.getRowController().toModelRow(
          selectedRec[i])));
      // Re-selects each chosen row, which restores the single clicked row after clearSelection.
      owner.myGTable.addRowSelectionInterval(selectedRec[i], selectedRec[i]);
    }

    boolean canDelete = true;

    for (int i = 0; i < selectedRec.length; i++) {
      Map row = ktm.getRow(owner.myGTable.getRowController().toModelRow(
          selectedRec[i]));
      // One "C" row among several is enough to disable delete for the whole selection.
      if (((String) row.get("RequestState")).equals("C")) {
        canDelete = false;
        break;
      }
    }
    
    owner.deleteMenuItem.setEnabled(canDelete);
    // The menu opens at the click position, in the coordinates of the component that received the
    // event.
    owner.multipleSelectionPopupMenu.show(e.getComponent(), e
        .getX(), e.getY());
  }
}
