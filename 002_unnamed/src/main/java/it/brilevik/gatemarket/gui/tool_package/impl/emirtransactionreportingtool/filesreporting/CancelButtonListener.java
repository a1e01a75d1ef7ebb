/*
 * Cancel handler: marks the chooser result as -1, clears the chosen file and closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

	final FileChooser chooser;
	
	CancelButtonListener(FileChooser chooser){
		this.chooser=chooser;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		
		chooser.result = -1;
		// Must run before file is cleared, because rememberDirectory reads file to decide which
		// directory to keep.
		chooser.rememberDirectory();
		chooser.file=null;
		
		

		
		chooser.dispose();
	}
}
