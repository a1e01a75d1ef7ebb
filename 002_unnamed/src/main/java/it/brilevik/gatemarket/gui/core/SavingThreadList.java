/*
 * Thread list that logs each addition and removal. The raw add and remove overrides route through
 * the typed methods, so access through the List interface is logged as well.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.LinkedList;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

class SavingThreadList
	extends LinkedList{
	final ToolFrameManagerImpl frameManager;

	SavingThreadList(ToolFrameManagerImpl frm){
		super();
		this.frameManager = frm;
	}

	public boolean addThread(Thread thread){
		final boolean retval = super.add(thread);
		LogFrame.log("saving", LogPanel.INFO, "list of saving thread add <" +
			thread.getName() + ">", false);
		return retval;
	}

	public Thread removeThreadAt(int index){
		final Thread retval = (Thread) super.remove(index);
		LogFrame.log("saving", LogPanel.INFO, "list of saving thread remove index <" +
			index + ">", false);
		return retval;
	}

	public boolean remove(Object thread){
		final boolean retval = super.remove(thread);
		LogFrame.log("saving", LogPanel.INFO, "list of saving thread remove <" +
			((Thread) thread).getName() + ">", false);
		return retval;
	}

	/**
	 * Index removal delegates to removeThreadAt; the manager's waitForSaves reaches it through
	 * remove(0).
	 */
	public Object remove(int index){
		return removeThreadAt(index);
	}

	public boolean add(Object object){
		return addThread((Thread) object);
	}
}
