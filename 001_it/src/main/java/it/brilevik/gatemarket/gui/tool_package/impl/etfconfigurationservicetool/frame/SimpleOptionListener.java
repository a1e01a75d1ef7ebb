/*
 * Acts on an option pane answer: option 0 applies changes with false, and any other answer calls
 * setWaitStatus(true, null).
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class SimpleOptionListener
  implements PropertyChangeListener
{
  final EtfConfigurationServiceFrame frame;

  SimpleOptionListener(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public void propertyChange(PropertyChangeEvent e)
  {
    // Ignores other properties, and the null or uninitialized values that mean no choice yet.
    if ((!e.getPropertyName().equals("value")) || (e.getNewValue() == null) || (e.getNewValue() == JOptionPane.UNINITIALIZED_VALUE))
      return;
    if (((Integer)e.getNewValue()).intValue() == 0)
      this.frame.applyChanges(false);
    else
      this.frame.setWaitStatus(true, null);
  }
}
