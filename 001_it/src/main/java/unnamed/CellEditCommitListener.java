/*
 * Cell editor listener tied to the legs panel: when an edit stops it removes the panel's selected
 * legs, and a cancelled edit does nothing.
 */
package unnamed;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditCommitListener implements CellEditorListener {
  final CombinationLegsPanel combinationLegsPanel;

  CellEditCommitListener(CombinationLegsPanel combinationLegsPanel) {
    this.combinationLegsPanel = combinationLegsPanel;
  }
  public void editingCanceled(ChangeEvent e) {
  }

  public void editingStopped(ChangeEvent e)
  {
    combinationLegsPanel.removeSelectedLegs();
  }
}
