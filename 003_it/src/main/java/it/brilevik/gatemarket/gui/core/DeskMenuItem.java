package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * A desk in the Desk menu of a frame's title pane: choosing it moves the frame to that desk.
 */
class DeskMenuItem extends JRadioButtonMenuItem implements ActionListener {

	private ToolFrame frame;

	private final int desk;

	DeskMenuItem(ToolFrame frame, String label, int desk) {
		super(label);
		this.frame = frame;
		this.desk = desk;
		addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (frame != null && frame.changeDeskListener != null && frame.getDesk() != desk)
			frame.changeDeskListener.changeDeskIndex(frame, frame.getDesk(), desk);
	}

	/** Lets the frame go, once the Desk button is taken off the title pane. */
	void destroy() {
		removeActionListener(this);
		frame = null;
	}
}
