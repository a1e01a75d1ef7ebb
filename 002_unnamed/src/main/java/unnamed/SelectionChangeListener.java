/*
 * Checks the edit dialog's OK button again when an item becomes selected. DESELECTED events are
 * ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionChangeListener implements ItemListener {
  final MemberEditDialog memberEditDialog;

  SelectionChangeListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      this.memberEditDialog.updateOkButton();
    }
  }
}
