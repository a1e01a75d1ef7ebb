/*
 * Turns a UI action into an OpenReportingCommand that carries this listener, and passes it to the
 * tool's handleEvent; the command reaches the tool back through this listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenReportingActionListener implements ActionListener {
  final TransactionReportingTool tool;
  
  OpenReportingActionListener(TransactionReportingTool tool) {
    this.tool = tool;
  }
  
  public void actionPerformed(ActionEvent e) {
	OpenReportingCommand command = new OpenReportingCommand(this);
	this.tool.handleEvent(command);
  }
}
