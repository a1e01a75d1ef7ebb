/*
 * Opens the single shared find window. The first action creates it and stores it in
 * FindFrame.findFrame. Later actions only make that same instance visible again, so it keeps the
 * frame and table given to the first opener.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTable;

final class FindFrameOpener implements ActionListener {
 
	final private JFrame frame;
	final private JTable table;
	
	FindFrameOpener(final JFrame frame, final JTable table) {
		this.frame = frame;
		this.table = table;
	}
	@Override
	public void actionPerformed(@SuppressWarnings("unused") ActionEvent arg0) {
		if (FindFrame.findFrame == null) {
			FindFrame.findFrame = new FindFrame(this.frame, this.table);
		} else {
			FindFrame.findFrame.setVisible(true);
		}
	}

}
