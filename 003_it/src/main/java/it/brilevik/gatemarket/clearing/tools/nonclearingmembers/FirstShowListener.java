package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstShowListener
    implements ActionListener {
  final NonClearingMembersTool tool;

  FirstShowListener(NonClearingMembersTool nonClearingMembersTool) {
    this.tool = nonClearingMembersTool;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Setup runs once. Later actions only show the frame.
    if (tool.firstTime) {
      tool.firstTime = false;

      // Attach this frame to this tool
      tool.init(tool.nonClearingMembersToolFrame);

      // Check to see if this frame has been already saved
      if (tool.frameSettings == null) {
        // Size of the frame: First of all the content will set its prefered
        // size, so we can pack() it, then we will center it in the desktop
        tool.nonClearingMembersToolFrame.resetTables();
        tool.nonClearingMembersToolFrame.pack();
        tool.nonClearingMembersToolFrame.setInCenterOfScreen();
      } else {
        String dataBuf = tool.frameSettings.toString();
        // Set existing setting.
        tool.nonClearingMembersToolFrame.applySettings(dataBuf);

        // Free memory
        tool.frameSettings.delete(0, tool.frameSettings.length());
        tool.frameSettings = null;
      }
    }

    // Show the frame
    tool.nonClearingMembersToolFrame.setVisible(true);
  }
}
