/*
 * Linked list of saving threads that writes a line to the saving log on each add and remove.
 * add(Object) and remove(int) route through addThread and removeThreadAt, so each such change is
 * logged once.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.LinkedList;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

class SavingThreadList extends LinkedList {
	final FrameManagerImpl frameManager;

	SavingThreadList(FrameManagerImpl frameManager) { super(); this.frameManager=frameManager; }

	public boolean addThread(Thread objThread) {
		boolean retval= super.add(objThread);
		LogFrame.log("saving",LogPanel.INFO, "list of saving thread add <"+objThread.getName()+">", false);
		return retval;
	}
	
	public Thread removeThreadAt(int index) {
		Thread retval= (Thread)super.remove(index);
		LogFrame.log("saving",LogPanel.INFO, "list of saving thread remove index <"+index+">", false);
		return retval;
	}
	
	public boolean remove(Object o) {
		// Logs the removal whether or not the thread was in the list.
		boolean retval= super.remove(o);
		LogFrame.log("saving",LogPanel.INFO, "list of saving thread remove <"+((Thread)o).getName()+">", false);
		return retval;
	}
	
	public Object remove(int index) {
		return removeThreadAt(index);
	}
	
	public boolean add(Object o) { return addThread((Thread)o); }
}
