package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Handles the closing of the message shown when storing a book configuration was refused: the
 * dialog, if still open, is told the save was not confirmed.
 */
class SubmitErrorListener implements PropertyChangeListener {

  final BookConfigurationServiceFrame frame;

  SubmitErrorListener(BookConfigurationServiceFrame frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (!evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {
      return;
    }

    if ((evt.getNewValue() != null)
        && (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
        && this.frame.isDialogOpen()) {
      this.frame.bookConfigurationDialog.onConfirm(false);
    }
  }
}
