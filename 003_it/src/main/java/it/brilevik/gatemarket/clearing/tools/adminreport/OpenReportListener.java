/*
 * Opens the admin report frame from its menu item. On the first click only, it applies the saved
 * geometry or a default size, then calls the tool's init with the frame; every click shows and
 * resets the frame.
 */
package it.brilevik.gatemarket.clearing.tools.adminreport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenReportListener
    implements ActionListener {

	final AdminReportTool tool;
	
  OpenReportListener(AdminReportTool adminReportTool) {
	  tool = adminReportTool;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
      if (tool.firstTime) {
          // With no saved window id, the frame gets 750 by 700 centred on screen.
          if (tool.wndId != -1) {
              tool.adminReportToolFrame.setSize(tool.width, tool.height);
              tool.adminReportToolFrame.setLocation(tool.locationX, tool.locationY);
              tool.adminReportToolFrame.setExtendedState(tool.wndState);
              tool.adminReportToolFrame.setToolFrameSerialNumber(tool.wndId);
          }else{
              tool.adminReportToolFrame.setSize(750, 700);
              tool.adminReportToolFrame.setLocationRelativeTo(null);
          }
          tool.init(tool.adminReportToolFrame);            
          tool.firstTime = false;
      }
      tool.adminReportToolFrame.setVisible(true);
	  tool.adminReportToolFrame.reset();
  }
}
