/*
 * Routes clicks on the dialog's browse button to FileChooser.browseFile, which opens the system
 * file picker for the report file.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
    final FileChooser chooser;

    BrowseListener(FileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        chooser.browseFile();
    }

}
