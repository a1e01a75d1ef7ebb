package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Listener of the error dialog shown when the server refuses a store: once the user dismisses it,
 * the frame leaves its wait state so the configuration can be edited again.
 */
class ErrorDismissListener implements PropertyChangeListener
{
  final EtfConfigurationServiceFrame frame;

  ErrorDismissListener(EtfConfigurationServiceFrame paramEtfConfigurationServiceFrame)
  {
    this.frame = paramEtfConfigurationServiceFrame;
  }

  public void propertyChange(PropertyChangeEvent paramPropertyChangeEvent)
  {
    if ((!paramPropertyChangeEvent.getPropertyName().equals("value")) || (paramPropertyChangeEvent.getNewValue() == null) || (paramPropertyChangeEvent.getNewValue() == JOptionPane.UNINITIALIZED_VALUE))
      return;
    this.frame.setWaitStatus(true, null);
  }
}
