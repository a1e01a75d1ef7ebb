package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.SerializableMessage;

class OpenToolAction
  extends ReceiveMessage
{
  final OpenToolListener listener;
  
  OpenToolAction(OpenToolListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public String getLabel()
  {
    return "Open Transaction Reporting";
  }
  
  @Override
  public String toString() {
    return getLabel();
  }
  
  @Override
  public void handle(SerializableMessage msg)
  {
    // Synthetic accessor into a private method of TransactionReportingTool; the arguments are -1,
    // null and true.
    TransactionReportingTool.access$2600(this.listener.tool, -1L, null, true);
  }
}
