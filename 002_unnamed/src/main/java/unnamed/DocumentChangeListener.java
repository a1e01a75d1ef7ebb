/*
 * Checks the edit dialog's OK button again whenever text is inserted into or removed from a
 * watched document.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener {
  final MemberEditDialog memberEditDialog;

  DocumentChangeListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  /**
   * Attribute-only changes leave the text the same, so the OK button state needs no update.
   */
  public void changedUpdate(DocumentEvent e) {
  }

  public void removeUpdate(DocumentEvent e) {
    this.memberEditDialog.updateOkButton();
  }

  public void insertUpdate(DocumentEvent e) {
    this.memberEditDialog.updateOkButton();
  }
}
