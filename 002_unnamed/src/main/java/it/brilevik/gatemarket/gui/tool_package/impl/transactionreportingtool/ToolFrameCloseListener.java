/*
 * Handles a reporting frame's closing event by detaching itself from that frame and building a
 * close action keyed by the frame's serial number.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolFrameCloseListener
  extends WindowAdapter
{
  final TransactionReportingTool tool;
  
  ToolFrameCloseListener(TransactionReportingTool tool)
  {
    this.tool = tool;
  }
  
  @Override
  public void windowClosing(WindowEvent evt) {
    AbstractReportingToolFrame frame = (AbstractReportingToolFrame)evt.getWindow();
    // Removing itself first stops any further closing events from this frame from reaching this
    // listener.
    frame.removeWindowListener(this);
    String key = String.valueOf(frame.getToolFrameSerialNumber());
    CloseToolAction action = new CloseToolAction(this, key);
  }
}
