package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.CustomMessageDialog;

import javax.swing.JOptionPane;

/**
 * Helper class that shall run in the EDT to activate the display of a message to the user.
 * 
 */
class MessageDialogTask implements Runnable {

   final int msgType;
   final CtrlPanelTool tool;
   final String message;

   MessageDialogTask(CtrlPanelTool tool, int msgType, String message) {
      this.tool = tool;
      this.msgType = msgType;
      this.message = message;
   }

   @Override
   public void run() {
      String title = null;
      // Any message type other than warning or information, including plain and question, gets the
      // "Error" title.
      if (msgType == JOptionPane.WARNING_MESSAGE) {
         title = "Warning";
      } else if (msgType == JOptionPane.INFORMATION_MESSAGE) {
         title = "Info";
      } else {
         title = "Error";
      }
      // The dialog is expected to show itself from its constructor; this task must run on the EDT.
      new CustomMessageDialog(tool.ctrlFrame, message, title, msgType);
   }

}
