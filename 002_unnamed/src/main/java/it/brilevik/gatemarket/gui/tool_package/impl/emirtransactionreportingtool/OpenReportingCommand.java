/*
 * A message that, when handled, opens transaction reporting on the tool reached through its action
 * listener; its label and its string form are the same fixed text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import unnamed.ResultMessage2;
import unnamed.SerializableMessage;

class OpenReportingCommand extends ResultMessage2
{
  
  final OpenReportingActionListener actionListener;
  
  OpenReportingCommand(OpenReportingActionListener actionListener)
  {
    this.actionListener = actionListener;
  }
  
  public String getLabel()
  {
    return "Open Transaction Reporting";
  }
  
  public String toString()
  {
    return "Open Transaction Reporting";
  }
  
  /**
   * Ignores the message argument and calls openTransactionReporting with -1L, null and true.
   */
  public void handle(SerializableMessage m)
  {
    actionListener.tool.openTransactionReporting(-1L, null, true);
  }
}
