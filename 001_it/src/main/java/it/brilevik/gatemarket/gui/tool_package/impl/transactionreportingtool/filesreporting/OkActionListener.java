/*
 * Runs the chooser's acceptFile when Ok is pressed, which validates the file and closes the dialog
 * only on success.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

	final FileChooser chooser;
  
	OkActionListener(FileChooser chooser) {
		this.chooser = chooser;
	}

	public void actionPerformed(ActionEvent e) {
    	chooser.acceptFile();
	}

}
