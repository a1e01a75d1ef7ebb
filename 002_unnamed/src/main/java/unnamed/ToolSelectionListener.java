/*
 * On every item event, whether selected or deselected, calls updateEmirSectionState and then
 * updateOkButton, in that order.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToolSelectionListener implements ItemListener {
  final MemberEditDialog memberEditDialog;

  ToolSelectionListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    this.memberEditDialog.updateEmirSectionState();
    this.memberEditDialog.updateOkButton();
  }
}
