package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The refresh button: reloads the tool's data from the server, ignoring the event's contents.
 */
class FrameActionListener implements ActionListener {
	
	/** The frame. */
	final AdminToolFrame frame;

	/**
	 * Instantiates a new frame action listener.
	 * 
	 * @param frame the frame
	 */
	FrameActionListener(AdminToolFrame frame) {
		this.frame = frame;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		frame.tool.loadInitialData();
	}
}
