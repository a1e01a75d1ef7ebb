/*
 * Closes the combo popup whenever the editor text field fires an action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HidePopupListener implements ActionListener {

  final AutoCompleteEditor ce;

  HidePopupListener(AutoCompleteEditor ce) {
    this.ce = ce;
  }

  public void actionPerformed(ActionEvent e) {
    ce.combo.hidePopup();
  }

}
