package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Handles the closing of the message shown when an inquiry (the portfolios or a book configuration)
 * was refused: the frame leaves its wait state.
 */
class InquireErrorListener implements PropertyChangeListener {

  final BookConfigurationServiceFrame frame;

  InquireErrorListener(BookConfigurationServiceFrame frame) {
    super();
    this.frame = frame;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (!evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)) {
      return;
    }

    if ((evt.getNewValue() != null)
        && (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)) {
      this.frame.setWaitStatus(true, null);
    }
  }
}
