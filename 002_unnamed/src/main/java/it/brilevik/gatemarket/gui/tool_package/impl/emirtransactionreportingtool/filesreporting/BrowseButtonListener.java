/*
 * Action listener that passes a click on the chooser's Browser button to FileChooser.browse, which
 * opens the file dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonListener implements ActionListener {

	final FileChooser chooser;
	
	BrowseButtonListener(FileChooser chooser){
		this.chooser=chooser;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		chooser.browse();
	}
}
