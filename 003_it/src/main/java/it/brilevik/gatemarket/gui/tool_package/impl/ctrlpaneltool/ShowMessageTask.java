package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.CustomMessageDialog;

class ShowMessageTask implements Runnable
{

  final int level;

  final String message;

  final CtrlPanelTool tool;

  /**
   * Task Constructor
   * 
   * @param tool
   *          the ctrl panel
   * @param level
   *          the message level
   * @param message
   *          the message to be shown
   */
  ShowMessageTask(CtrlPanelTool tool, int level, String message)
  {
    super();
    this.tool = tool;
    this.level = level;
    this.message = message;
  }

  @Override
  public void run()
  {
    String messageLabel;

    // Levels: 2 is Warning, 1 is Info, and any other value is Error. The number itself is also
    // passed on to the dialog.
    if (level == 2)
    {
      messageLabel = "Warning";
    }
    else if (level == 1)
    {
      messageLabel = "Info";
    }
    else
    {
      messageLabel = "Error";
    }
    // The dialog is only constructed here. No reference to it is kept.
    new CustomMessageDialog(tool.ctrlFrame, message, messageLabel, level);
  }
}
