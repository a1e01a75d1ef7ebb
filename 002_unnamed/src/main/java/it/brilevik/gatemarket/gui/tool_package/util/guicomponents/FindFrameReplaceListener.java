/*
 * Calls closeDialog on the find frame for every action event and does no other work.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindFrameReplaceListener implements ActionListener {
	private final FindFrame frame;
	FindFrameReplaceListener(final FindFrame frame) {
		this.frame = frame;
	}
	@Override
	public void actionPerformed(@SuppressWarnings("unused") ActionEvent arg0) {
		this.frame.closeDialog();
	}

}
