package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the control panel frame when the action fires.
 */
class ShowFrameListener implements ActionListener
{
  final CtrlPanelTool tool;

  /**
   * @param tool
   *          the tool whose frame is shown
   */
  ShowFrameListener(CtrlPanelTool tool)
  {
    super();
    this.tool = tool;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // check if items have been still been initialized
    tool.initCtrlFrameOnce();
    
    // initCtrlFrameOnce must run first, because it is the step that prepares the frame shown here.
    tool.ctrlFrame.setVisible(true);
    
    // Only at the ALL level does the log panel exist, so the reset and the log-level inquiry are
    // limited to that level.
    if (tool.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
      tool.ctrlFrame.resetSystemLogs();
      tool.inquireAllLogLevels();
    }
  }
}
