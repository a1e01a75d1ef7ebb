/*
 * Handles clicks on the toolbar button for picking a reader executable: the panel shows its
 * chooser, and the button is hidden once AcrobatReader reports itself available.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class AcrobatButtonListener implements ActionListener {
    final JButton button;
    final InfoReportPanel2 panel;

    AcrobatButtonListener( InfoReportPanel2 panel_, JButton button_ ) {
        panel = panel_;
        button = button_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        panel.chooseAcrobatPath( );
        if ( AcrobatReader.isAvailable( ) ) {
            button.setVisible( false );
        }
    }
}
