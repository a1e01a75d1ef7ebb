package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * Manages the "Recall" and "Set As Unique" menu items of the Instances.
 * Executed in EdT.
 *
 */
/* package */ class InstancesRecallUniqueListener implements ActionListener {

	/* package */ StgyMonitorToolFrame monitorFrame;

	// ===== MARK: CONSTRUCTOR ====================================================================
	/* package */ InstancesRecallUniqueListener(StgyMonitorToolFrame monitorFrame) {
		super();
		
		this.monitorFrame = monitorFrame;
	}

	public void actionPerformed(ActionEvent e) {
		// The row count is read once before the loop, so the loop relies on the table not growing
		// or shrinking during the reassignment.
		int instancesTotalNumber = monitorFrame.moniStatic.getAllModel().getRowCount();
		try {
			ToolFrame.setWaitState(monitorFrame, false);
			
			// assigns to the current ToolFrame each Instance still assigned to another frame
			for(int i=0; i<instancesTotalNumber; i++) {
				Instance tmpInstance = (Instance) monitorFrame.moniStatic.getAllModel().getRow(i).get("obj");
				// The frame serial number is compared with equals, so the Instance must return a
				// non-null boxed value here.
				if(!tmpInstance.getToolFrameSerialNumber().equals(monitorFrame.getToolFrameSerialNumber()))	
					monitorFrame.moniStatic.assignFrame(tmpInstance, Long.valueOf(monitorFrame.getToolFrameSerialNumber()));
			}
			
			// ========== MARK: RECALL FRAMES
			// gets the array of opened frames
			StgyMonitorToolFrame[] frames = monitorFrame.moniStatic.getFrames();
			for(int i=0; i<frames.length; i++) 
				if(frames[i] != monitorFrame) {		// the current frame is skipped
					// The event source decides the action: a Recall item recalls every other
					// frame, a Set As Unique item closes every other frame. Any other source
					// leaves the frames as they are.
					if(e.getSource().equals(monitorFrame.menuItemInstancesRecall) || e.getSource().equals(monitorFrame.menuItemPopUpInstancesRecall)) 
						frames[i].refreshTabs(true, null);
						
					else if(e.getSource().equals(monitorFrame.menuItemInstancesSetAsUnique) || e.getSource().equals(monitorFrame.menuItemPopUpInstancesSetAsUnique)) 
						// disposes each other opened frame
						frames[i].callDispose(new WindowEvent(monitorFrame, WindowEvent.WINDOW_CLOSING));
				}
			frames = null;
			
			// *Set Unique* removes the settings of all the other ToolFrames of this tool
			if(e.getSource().equals(monitorFrame.menuItemInstancesSetAsUnique) || e.getSource().equals(monitorFrame.menuItemPopUpInstancesSetAsUnique)) {
				ToolFrame[] allStgyFrame = monitorFrame.getAllToolFrames(monitorFrame.getToolIdentifier().getToolId()); 
				if(allStgyFrame != null) {
					for(int i=0; i<allStgyFrame.length; i++)
						// skips the current ToolFrame
						if(monitorFrame.getToolFrameSerialNumber() != allStgyFrame[i].getToolFrameSerialNumber()) 
							allStgyFrame[i].removeFrameSetting();
					allStgyFrame = null;
				}
			}
		} finally {
			ToolFrame.setWaitState(monitorFrame, true);
		}

	}
}
