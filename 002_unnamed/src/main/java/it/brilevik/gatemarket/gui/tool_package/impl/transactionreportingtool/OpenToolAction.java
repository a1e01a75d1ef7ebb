/*
 * Message action that opens a new transaction reporting window through the listener's tool when
 * performed; toString returns the token, so the action shows as its token text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;

class OpenToolAction
  extends ReceiveMessage
{
  final OpenToolListener listener;
  
  OpenToolAction(OpenToolListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public String getToken()
  {
    return "Open Transaction Reporting";
  }
  
  @Override
  public String toString() {
    return getToken();
  }
  
  @Override
  public void perform(Messages msg)
  {
    // A new window: no saved id nor settings.
    this.listener.tool.openToolFrame(-1L, null, true);
  }
}
