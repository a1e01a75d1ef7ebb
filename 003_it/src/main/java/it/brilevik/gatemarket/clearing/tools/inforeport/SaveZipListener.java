/*
 * Menu action that asks the panel to save the selected report as ZIP by passing format code Z to
 * saveSelectedReport.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveZipListener implements ActionListener {
    final InfoReportPanel2 panel;

    SaveZipListener( InfoReportPanel2 panel_ ) {
        this.panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        panel.saveSelectedReport( "Z" );
    }
}
