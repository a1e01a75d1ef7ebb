/*
 * Turns a Swing action event into an OpenToolAction placed on the tool's server-message queue,
 * instead of opening the window directly inside the event handler.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenToolListener
  implements ActionListener
{
  final TransactionReportingTool tool;
  
  OpenToolListener(TransactionReportingTool tool)
  {
    this.tool = tool;
  }
  
  @Override
  public void actionPerformed(ActionEvent evt) {
    OpenToolAction action = new OpenToolAction(this);
    this.tool.addMessageFromServerToQueue(action);
  }
}
