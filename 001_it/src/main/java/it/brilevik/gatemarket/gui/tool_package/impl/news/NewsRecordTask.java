package it.brilevik.gatemarket.gui.tool_package.impl.news;

/**
 * Adds one news record to the open frame's table; the frame may have closed since the task was
 * queued.
 */
class NewsRecordTask implements Runnable {
	final NewsTool tool;
	final String serialNo;
	final String id;
	final String dte;
	final String security;
	final String head;
	final String body;
	NewsRecordTask(NewsTool nt, String serialNo, String id, String dte, String security, String head, String body){
		this.tool = nt;
		this.serialNo = serialNo;
		this.id = id;
		this.dte = dte;
		this.security = security;
		this.head = head;
		this.body = body;
	}
	@Override
	public void run(){
		if (tool.ntf != null) {
			tool.ntf.addNewsRow(serialNo, id, dte, security, head, body);
		}
	}
}
