/*
 * Closes the chooser as cancelled: result goes back to -1, the selected file is dropped and the
 * dialog is disposed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

	final FileChooser chooser;

    CancelActionListener(FileChooser chooser) {
    	this.chooser = chooser;
   	}

	public void actionPerformed(ActionEvent e) {
        chooser.result = -1;
        // Runs before file is cleared so the last typed location can still update the shared start
        // directory.
        chooser.updateDirectory();
        chooser.file = null;
        chooser.dispose();
   	}
}
