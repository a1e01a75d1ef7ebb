/*
 * Sends the dialog's OK button to confirmSelection, which validates the typed file and closes the
 * dialog only when every check passes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final FileChooser chooser;
    OkListener(FileChooser chooser) {
        this.chooser=chooser;
    }
    @Override
    public void actionPerformed(ActionEvent event){
            chooser.confirmSelection();
    }
}
