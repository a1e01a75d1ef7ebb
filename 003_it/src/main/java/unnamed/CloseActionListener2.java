/*
 * Closes the edit panel's owning dialog through closeDialog when Close is pressed, without sending
 * any changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener2 implements ActionListener {

  final GiveUpEditPanel2 panel;

  CloseActionListener2(final GiveUpEditPanel2 panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    this.panel.owner.closeDialog();
  }

}
