/*
 * Menu action that asks the panel to show the selected report as text by passing T, which
 * columnForFormat maps to txt.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowTxtListener implements ActionListener {
    final InfoReportPanel2 panel;

    ShowTxtListener( InfoReportPanel2 panel_ ) {
        this.panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        panel.showSelectedReport( "T" );
    }
}
