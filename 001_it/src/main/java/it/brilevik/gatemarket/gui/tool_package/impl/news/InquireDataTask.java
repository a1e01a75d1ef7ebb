package it.brilevik.gatemarket.gui.tool_package.impl.news;

/**
 * Hands one saved item of the news frame to it; the last one applies the saved settings.
 */
class InquireDataTask implements Runnable {
	final NewsTool tool;
	final boolean outcome;
	final String recordId;
	final String receivedData;
	final boolean lastMessage;
	InquireDataTask(NewsTool nt, boolean outcome, String recordId, String receivedData, boolean lastMessage){
		this.tool = nt;
		this.outcome = outcome;
		this.recordId = recordId;
		this.receivedData = receivedData;
		this.lastMessage = lastMessage;
	}
	@Override
	public void run(){
		if (tool.ntf == null) return;
		if (outcome && recordId != null) {
			tool.ntf.setFrameData(recordId, receivedData);
		}
		if (lastMessage) {
			tool.ntf.setFrameDataSetting();
		}
	}
}
