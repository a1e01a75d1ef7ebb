/*
 * Opens the chooser's browse dialog when its button fires, passing the click straight to
 * FileChooser.openFileDialog with no other state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener {

	final FileChooser chooser;
	
	BrowseActionListener(FileChooser chooser) {
		this.chooser = chooser; 
	}
	
	public void actionPerformed(ActionEvent e) {
		chooser.openFileDialog();
	}
}
