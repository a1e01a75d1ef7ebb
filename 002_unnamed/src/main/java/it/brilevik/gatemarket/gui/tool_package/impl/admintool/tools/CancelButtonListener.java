/*
 * Dismisses the tool assignment dialog through its close method, which hides and disposes it and
 * re-enables and fronts the owner frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
  final ToolAssignmentDialog dialog;
  
  CancelButtonListener(ToolAssignmentDialog d)
  {
    dialog = d;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    dialog.close();  
  }
}
