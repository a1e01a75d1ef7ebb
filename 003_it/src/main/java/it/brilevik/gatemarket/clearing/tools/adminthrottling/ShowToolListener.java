package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowToolListener implements ActionListener {
	
	final AdminThrottlingTool tool;	
	
	ShowToolListener(AdminThrottlingTool adminThrottlingTool) {
		this.tool=adminThrottlingTool;
	}
	
	@Override
	public void actionPerformed( ActionEvent event )
	{
		// The frame is configured only on the first show. Saved settings are applied once and then
		// dropped.
		if (tool.firstTime) { // avoid repeating this
			tool.firstTime = false;
			tool.init( tool.adminThrottlingToolFrame ); // configure frame
	
			if (tool.frameSettings == null) { // no setting yet
				tool.adminThrottlingToolFrame.pack(); // fit to preferred size
			tool.adminThrottlingToolFrame.setInCenterOfScreen();
			} else { // the frame is set on a previously saved size
				String frameS = tool.frameSettings.toString(); // retrieve previously saved settings... 
				tool.adminThrottlingToolFrame.applySettings(frameS); // ...and config the frame accordingly
				// Empties the builder before it is dropped.
				tool.frameSettings.delete(0,tool.frameSettings.length());
				tool.frameSettings = null;
			}
		}

		tool.adminThrottlingToolFrame.setVisible(true); // make frame visible
	}	
}
