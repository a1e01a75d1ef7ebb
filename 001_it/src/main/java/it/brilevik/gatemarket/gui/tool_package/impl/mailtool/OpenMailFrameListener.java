/*
 * Opens the mail frame from the menu: on first use it initialises the shared controller's frame
 * with the tool's frame listener and unit, then shows the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenMailFrameListener implements ActionListener{
	final MailTool tool;
	OpenMailFrameListener(MailTool tool){
		this.tool = tool;
	}
	@Override
	public void actionPerformed(ActionEvent ev){
			GMailFrame frame = MailTool.instance.getGMailFrame();
			if (frame.getToolFrameListener()==null)
				frame.init(tool.toolFrameListener, tool.getToolUnit(), null);
			frame.setVisible(true);
	}

}
