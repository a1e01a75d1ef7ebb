/*
 * Message action that, when performed, removes the reporting frame stored under its key from the
 * owning tool's toolFrames map. The key is the frame's serial number as a string, as built by
 * ToolFrameCloseListener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.Messages;

class CloseToolAction extends ReceiveMessage
{
  final ToolFrameCloseListener listener;
  final String key;
  
  CloseToolAction(ToolFrameCloseListener listener, String key)
  {
    this.listener = listener;
    this.key = key;
  }
  
  @Override
  public String getToken()
  {
    return "Close Transaction Reporting";
  }
  


  @Override
  public void perform(Messages msg)
  {
    // Map.remove returns null for a key already gone, so a second close for the same key changes
    // nothing more.
    AbstractReportingToolFrame frame = (AbstractReportingToolFrame)this.listener.tool.toolFrames.remove(this.key);
    frame = null;
  }
}
