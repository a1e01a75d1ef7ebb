package it.brilevik.gatemarket.gui.tool_package.impl.news;

/**
 * A news record the server could not deliver: its text locks the frame's status bar.
 */
class UnsubscribeErrorTask implements Runnable {
	final NewsTool tool;
	final String errorMessage;
	UnsubscribeErrorTask(NewsTool nt, String errorMessage){
		this.tool = nt;
		this.errorMessage = errorMessage;
	}
	@Override
	public void run(){
		if (tool.ntf != null) {
			tool.ntf.setStatusBarLocked(true, errorMessage);
		}
	}
}
