/*
 * Menu action that asks the panel to show the selected report as PDF by passing format code P to
 * showSelectedReport.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPdfListener implements ActionListener {
    final InfoReportPanel2 panel;

    ShowPdfListener( InfoReportPanel2 panel_ ) {
        this.panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        panel.showSelectedReport( "P" );
    }
}
