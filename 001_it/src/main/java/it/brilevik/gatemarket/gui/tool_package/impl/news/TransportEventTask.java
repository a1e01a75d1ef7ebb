/*
 * Event-thread task queued by _onTrspEvent that locks the news frame's status bar for LNK_DOWN
 * events, unlocks it otherwise, and shows the event description.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.news;

import it.brilevik.trsp.TrspEvent;

class TransportEventTask implements Runnable {
	final TrspEvent event;
	final NewsTool tool;
	TransportEventTask(NewsTool nt, TrspEvent e){
		this.tool = nt;
		this.event = e;
	}
	@Override
	public void run(){
         if(tool.ntf != null) {
        	 tool.ntf.setStatusBarLocked(
                     "LNK_DOWN".equals(event.getEventId()),
                     event.getDescription()
              );
         }
	}
}
