package it.brilevik.gatemarket.gui.tool_package.impl.news;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The toolbar button: opens the news frame, or brings the open one to front.
 */
class OpenNewsButtonListener implements ActionListener {
	final NewsTool tool;
	OpenNewsButtonListener(NewsTool nt){
		this.tool = nt;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		tool.openNewsFrame();
	}
}
