/*
 * Passes the check box state to the panel's setActive on each click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener implements ActionListener {

  final CheckedTextPanel ctp;

  CheckBoxListener(CheckedTextPanel ctp) {
    this.ctp = ctp;
  }

  public void actionPerformed(ActionEvent e) {
    ctp.setActive(ctp.activeCheckBox.isSelected());
  }

}
