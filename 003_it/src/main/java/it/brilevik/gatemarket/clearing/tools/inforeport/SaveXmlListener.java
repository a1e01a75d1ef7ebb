/*
 * Menu action that asks the panel to save the selected report as XML by passing format code X to
 * saveSelectedReport.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveXmlListener implements ActionListener {
    final InfoReportPanel2 panel;

    SaveXmlListener( InfoReportPanel2 panel_ ) {
        this.panel = panel_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        panel.saveSelectedReport( "X" );
    }
}
