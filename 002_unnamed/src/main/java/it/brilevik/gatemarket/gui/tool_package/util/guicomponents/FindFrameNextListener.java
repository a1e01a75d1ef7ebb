/*
 * Calls startSearch on the find frame for each action event, instead of the startWaitTask used by
 * the key and mouse listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindFrameNextListener implements ActionListener {
	private final FindFrame frame;
	FindFrameNextListener(final FindFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(@SuppressWarnings("unused") ActionEvent arg0) {
		frame.startSearch();
	}

}
