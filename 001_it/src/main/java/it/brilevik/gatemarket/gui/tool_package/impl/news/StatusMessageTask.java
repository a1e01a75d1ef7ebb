/*
 * Event-thread task queued by fatalErrorAndClose that shows a message in the news frame's unlocked
 * status bar, if the frame still exists.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.news;

class StatusMessageTask implements Runnable {
	final String message;
	final NewsTool tool;
	StatusMessageTask(NewsTool nt, String mess){
		this.tool = nt;
		this.message = mess;
	}
	@Override
	public void run(){
         if(tool.ntf != null) {
        	 tool.ntf.setStatusBarLocked(false, message);
         }
	}
}
