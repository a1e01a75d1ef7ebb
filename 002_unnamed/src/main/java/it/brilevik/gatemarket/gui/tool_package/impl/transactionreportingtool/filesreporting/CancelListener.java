/*
 * Handles Cancel: resets the result to -1, clears the chosen file and closes the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final FileChooser chooser;
    CancelListener(FileChooser chooser) {
        this.chooser=chooser;
    }
            @Override
            public void actionPerformed(ActionEvent event) {
              chooser.result = -1;
              // Runs before file is nulled, because updateDirectory reads file to remember its
              // folder for the next dialog.
              chooser.updateDirectory();
              chooser.file = null;
              chooser.dispose();
            }
          }
