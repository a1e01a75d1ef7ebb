/*
 * Menu action that asks the panel to save the selected report as PDF by passing format code P to
 * saveSelectedReport.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePdfListener implements ActionListener {
    final InfoReportPanel2 panel;

    SavePdfListener( InfoReportPanel2 panel_ ) {
        this.panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        panel.saveSelectedReport( "P" );
    }
}
