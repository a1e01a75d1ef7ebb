/*
 * Watches a JOptionPane value property and, only when the YES option is chosen, re-enables the
 * tool's ctrlFrame and brings it to the front.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class FrameEnableListener implements PropertyChangeListener
{
  final CtrlPanelTool tool;

  /**
   * @param tool
   */
  FrameEnableListener(CtrlPanelTool tool)
  {
    super();
    this.tool = tool;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    // The null and UNINITIALIZED_VALUE checks come before the Integer cast, which would fail on
    // either value.
    if (evt.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
        && evt.getNewValue() != null
        && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE
        && ((Integer) evt.getNewValue()).intValue() == JOptionPane.YES_OPTION)
    {
      tool.ctrlFrame.setEnabled(true);
      tool.ctrlFrame.toFront();
    }
  }
}
