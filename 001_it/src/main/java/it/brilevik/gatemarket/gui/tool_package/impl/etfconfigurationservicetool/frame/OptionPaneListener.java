/*
 * Acts on the answer to an option pane. Option 0 applies changes with true, option 1 closes the
 * window, and any other answer calls setWaitStatus(true, null).
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class OptionPaneListener
  implements PropertyChangeListener
{
  final EtfConfigurationServiceFrame frame;

  OptionPaneListener(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    // Null and the uninitialized placeholder mean no answer has been given yet.
    if ((!e.getPropertyName().equals("value")) || (e.getNewValue() == null) || (e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE))
      return;
    int i = ((Integer)e.getNewValue()).intValue();
    if (i == 0)
      this.frame.applyChanges(true);
    else if (i == 1)
      this.frame.closeWindow();
    else
      this.frame.setWaitStatus(true, null);
  }
}
