/*
 * Wraps one log entry as a Runnable; running it passes the entry to addSystemLog on the tool's
 * ctrlFrame, on whichever thread runs it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import unnamed.LogEntry;

class AddLogEntryTask implements Runnable
{

  final LogEntry entry;

  final CtrlPanelTool tool;

  /**
   * @param tool
   * @param entry
   */
  AddLogEntryTask(CtrlPanelTool tool, LogEntry entry)
  {
    super();
    this.tool = tool;
    this.entry = entry;
  }

  @Override
  public void run()
  {
    tool.ctrlFrame.addSystemLog(entry);
  }
}
