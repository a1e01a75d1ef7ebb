package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the selected Instances into another ToolFrame, opening a new one if needed.
 */
class OpenInstanceFrameListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	// ===== constructor ===================================================
	/* package */ OpenInstanceFrameListener(StgyMonitorToolFrame monitorFrame) {
		super();
		
		this.monitorFrame = monitorFrame;
	}

	public void actionPerformed(ActionEvent e) {
		// retrieves the target frame (or the frame prefix) from the GUI element that originates the ActionEvent
		Object frameRef = ((FrameRefSource) e.getSource()).getFrameRef();
		StgyMonitorToolFrame instancesMoveFrame = null;
		
		// A null reference opens a new frame through the monitor; the default prefix creates a
		// frame through moniStatic. Any other value must already be a StgyMonitorToolFrame.
		if(frameRef == null || frameRef.equals(StgyMonitorToolFrame.DEFAULT_HST_FRAME_PREFIX))	{// a) the frame must be a new one
			// opens the window slightly shifted from the opening one
			Point opening = monitorFrame.getLocation();
			// The new frame is placed 24 pixels right of and 24 pixels below the current one, e.g.
			// (100,50) gives (124,74).
			Point opens = new Point(opening.x + 24, opening.y + 24);		
			
			if(frameRef == null)
				instancesMoveFrame = monitorFrame.moniStatic.getTool().openMonitorFrame(false, opens, 3);
			else
				instancesMoveFrame = monitorFrame.moniStatic.createFrame(true, opens);
		}
		else
			// b) the frame already exists
			instancesMoveFrame = (StgyMonitorToolFrame) frameRef;

		instancesMoveFrame.toFront();
		// moves the selected Instances into the target ToolFrame
		monitorFrame.moniStatic.moveInstances(monitorFrame, monitorFrame.getSelectedInstances(), instancesMoveFrame);
		instancesMoveFrame = null;
	}
}
