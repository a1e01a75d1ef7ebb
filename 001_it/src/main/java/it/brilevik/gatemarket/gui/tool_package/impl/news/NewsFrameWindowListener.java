package it.brilevik.gatemarket.gui.tool_package.impl.news;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Once the news frame is closed it unsubscribes and releases its table, and the tool forgets it,
 * so the next open builds a new frame.
 */
class NewsFrameWindowListener extends WindowAdapter {
	final NewsTool tool;
	final NewsToolFrame frame;
	NewsFrameWindowListener(NewsTool nt, NewsToolFrame f){
		this.tool = nt;
		this.frame = f;
	}
	@Override
	public void windowClosed(WindowEvent e){
		frame.removeWindowListener(this);
		if (tool.ntf == frame) {
			tool.ntf = null;
		}
		frame.onDestroy();
	}
}
