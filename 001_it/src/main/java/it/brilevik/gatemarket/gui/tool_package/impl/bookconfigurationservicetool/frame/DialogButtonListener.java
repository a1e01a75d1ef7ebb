/*
 * Routes the answer given on a JOptionPane back to the book configuration dialog. Only
 * VALUE_PROPERTY changes holding a real answer count: option 0 saves, option 1 cancels through the
 * dialog's listener, and any other value, such as a closed pane, re-enables the dialog's buttons.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DialogButtonListener implements PropertyChangeListener {

  private final BookConfigurationDialog dialog;

  DialogButtonListener(BookConfigurationDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (!evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {
      return;
    }

    if ((evt.getNewValue() != null)
        && (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
      int confirm = ((Integer) evt.getNewValue()).intValue();

      if (confirm == 0) {
        dialog.save(true);
      }
      else if (confirm == 1) {
        dialog.listener.onDialogCancelled();
      }
      else {
        dialog.setButtonsEnabled(true);
      }
    }
  }
}
