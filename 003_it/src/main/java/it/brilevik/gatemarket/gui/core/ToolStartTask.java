/*
 * Start-up steps for one tool instance, which startInstance schedules on the event thread.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.List;

import javax.swing.JComponent;

class ToolStartTask implements Runnable {
	final ToolInstance toolInstance;
	final DefaultToolInstanceManager manager;
	ToolStartTask(DefaultToolInstanceManager objFrameManager, ToolInstance objInstance) {
	    this.manager=objFrameManager;
	    toolInstance=objInstance;
	}
	
	public void run() {
        // Toolbar items are read only after initialize and initialized, and run is called last,
        // once the items are on the panel host.
        toolInstance.initialize();
        toolInstance.initialized();
        List itemList = toolInstance.getToolBar();
        if(itemList != null) for(int ijk = 0; ijk < itemList.size(); ijk++) { JComponent item = (JComponent) itemList.get(ijk); manager.panelHost.addPanel(item); }
        toolInstance.run();
    }
}
