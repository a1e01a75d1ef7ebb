/*
 * When the window closes, runs every Runnable queued in the owning frame's removable-object list.
 * It prints any exception and goes on, so a failing task does not stop the later ones, then sets
 * the list to null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

class HistoryTradesTickerWindowListener extends WindowAdapter {
	HistoryTradesTickerWindowListener(HistoryTradesTickerToolFrame pHistoryTradesTickerToolFrame) {
		owner = pHistoryTradesTickerToolFrame;
	}
	
	@Override
	public void windowClosed(WindowEvent e) {
		super.windowClosed(e);
		
		Iterator iterator = owner.listOfRemovableObjects.iterator();
		
		Runnable runable;
		
		while (iterator.hasNext()) {
			runable = (Runnable) iterator.next();
			
			try {
				runable.run();
			}
			catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		
		owner.listOfRemovableObjects = null;
	}
	
	final HistoryTradesTickerToolFrame owner;
}
