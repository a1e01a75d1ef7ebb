package it.brilevik.gatemarket.gui.tool_package.impl.news;

import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * Reopens the news frame saved in the user's layout under its window id, restores its window
 * status and asks for its saved items, which come back through InquireDataTask.
 */
class CreateNewsFrameTask implements Runnable {
	final NewsTool tool;
	final long wndID;
	final String data;
	final boolean lastMessage;
	CreateNewsFrameTask(NewsTool nt, long wndID, String data, boolean lastMessage){
		this.tool = nt;
		this.wndID = wndID;
		this.data = data;
		this.lastMessage = lastMessage;
	}
	@Override
	public void run(){
		// The tool keeps a single news frame.
		if (tool.ntf != null) return;
		NewsToolFrame frame = (NewsToolFrame) ToolFrame.ToolFrameInstance(NewsToolFrame.class.getName(), wndID);
		tool.ntf = frame;
		tool.configureFrame(frame);
		frame.applySettings(data);
		tool.loadUserSettings("Inquire.UserSetting.Data",
				"user=" + tool.getUserName() + ";wndID=" + frame.getToolFrameSerialNumber() + ";");
		frame.setVisible(true);
	}
}
