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

  ErrorDismissListener(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    if ((!e.getPropertyName().equals("value")) || (e.getNewValue() == null) || (e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE))
      return;
    this.frame.setWaitStatus(true, null);
  }
}
