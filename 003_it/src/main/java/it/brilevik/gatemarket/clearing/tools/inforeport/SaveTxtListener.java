/*
 * Menu action that asks the panel to save the selected report as text by passing T, which
 * columnForFormat maps to txt.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTxtListener implements ActionListener {
    final InfoReportPanel2 panel;

    SaveTxtListener( InfoReportPanel2 panel_ ) {
        this.panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        panel.saveSelectedReport( "T" );
    }
}
