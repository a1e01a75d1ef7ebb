/*
 * Shows the tool frame and prepares it on first use; the event is not read, so the tool can pass
 * null.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameOpener implements ActionListener
{
	final OnBehalfOfTool tool;

	FrameOpener(OnBehalfOfTool aThis)
	{
		tool = aThis;
	}
	public void actionPerformed(ActionEvent e) 
	{
		// Only the first call places the frame, from wndId if set or else centred, and runs init
		// once.
		if (tool.firstTime == true)
		{
			if (tool.wndId != -1)
			{
				tool.onBehalfOfToolFrame.setToolFrameSerialNumber(tool.wndId);
			}
			else
			{
				tool.onBehalfOfToolFrame.setLocationRelativeTo(null);
			}
			tool.init(tool.onBehalfOfToolFrame);
			tool.firstTime = false;
		}
		tool.onBehalfOfToolFrame.setVisible(true);
		tool.onBehalfOfToolFrame.reset();
	}
}
