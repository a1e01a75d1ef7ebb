package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener used to set up the options in association with the search parameters.	
 *	
 */
class FindOptionActionListener implements ActionListener {
	final private FindFrame findFrame;
	
	/**
	 * Constructor.
	 * @param findFrame
	 */
	FindOptionActionListener(FindFrame findFrame) {
		this.findFrame = findFrame;
	}
	
	/**
	 * @inheritDoc
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// Called on every option change, so the dialog state follows each click.
		findFrame.updateOptions();
	}
}
