/*
 * Ok handler: runs FileChooser.confirm, which checks the chosen file and closes the dialog only if
 * every check passes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

	final FileChooser chooser;
	
	OkButtonListener(FileChooser chooser){
		this.chooser=chooser;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		chooser.confirm();
	}
}
