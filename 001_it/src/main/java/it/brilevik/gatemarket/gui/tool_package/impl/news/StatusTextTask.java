package it.brilevik.gatemarket.gui.tool_package.impl.news;

/**
 * Passes the unit status (CONNECTION_UP, CONNECTION_WARNING, ...) to the open frame, which
 * colours the table and the text box by it.
 */
class StatusTextTask implements Runnable {
	final NewsTool tool;
	final String statusId;
	StatusTextTask(NewsTool nt, String statusId){
		this.tool = nt;
		this.statusId = statusId;
	}
	@Override
	public void run(){
		if (tool.ntf != null) {
			tool.ntf.setSubscriptionStatus(statusId);
		}
	}
}
