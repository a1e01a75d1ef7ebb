/*
 * Saves the server selection and order, then closes the dialog, through
 * ServerOrderDialog.saveAndClose.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener5 implements ActionListener {
	final ServerOrderDialog dialog;
  OkListener5(final ServerOrderDialog dialog) {
  	this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.saveAndClose();
  }
}
