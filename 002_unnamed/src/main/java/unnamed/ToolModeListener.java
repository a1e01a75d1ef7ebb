/*
 * On every item event, whether selected or deselected, calls updateRemitSectionState and then
 * updateOkButton, in that order.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToolModeListener implements ItemListener {
  final MemberEditDialog memberEditDialog;

  ToolModeListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    this.memberEditDialog.updateRemitSectionState();
    this.memberEditDialog.updateOkButton();
  }
}
