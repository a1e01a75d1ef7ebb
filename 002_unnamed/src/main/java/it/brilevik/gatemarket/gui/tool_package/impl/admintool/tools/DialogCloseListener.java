/*
 * Sends the dialog's window-closing event to its close method, so closing by the title bar also
 * re-enables and fronts the owner frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
{
  final ToolAssignmentDialog dialog;
  DialogCloseListener(ToolAssignmentDialog d)
  {
    super();
    dialog = d;
  }
  @Override
  public void windowClosing(WindowEvent e)
  {
    dialog.close();
  }
}
