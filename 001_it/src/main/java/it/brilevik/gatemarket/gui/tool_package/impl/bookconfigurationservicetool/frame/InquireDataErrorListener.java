package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Handles the closing of the message shown when the book configuration of a portfolio could not
 * be read: the frame leaves its wait state.
 */
class InquireDataErrorListener implements PropertyChangeListener {

  final BookConfigurationServiceFrame frame;

  InquireDataErrorListener(BookConfigurationServiceFrame frame) {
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
