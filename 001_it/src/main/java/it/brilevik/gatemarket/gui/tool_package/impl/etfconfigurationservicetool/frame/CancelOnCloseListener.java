/*
 * Makes closing the window behave like pressing cancel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

class CancelOnCloseListener extends WindowAdapter
{
  final EtfConfigurationServiceFrame frame;

  CancelOnCloseListener(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public void windowClosing(WindowEvent e)
  {
    // A throwaway button bound to the cancel action is clicked, so the action fires as if the user
    // had pressed it.
    new JButton(this.frame.actionCancel).doClick();
  }
}
