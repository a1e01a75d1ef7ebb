package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener used to start the process of searching information in the table.	
 *	
 */
class FindButtonActionListener implements ActionListener {
	final private FindFrame findFrame;
	
	/**
	 * Constructor 
	 * @param findFrame the Dialog's object
	 */
	FindButtonActionListener(FindFrame findFrame) {
		this.findFrame = findFrame;
	}
	
	/**
	 * @inheritDoc
	 * @param ae
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Runs the search right away, unlike the enter key and mouse release, which go through
		// triggerFind.
		findFrame.performFind();
	}
}
