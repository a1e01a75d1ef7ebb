/*
 * On every action, opens a new modal RemoveOrderByType dialog over the stored frame; the call
 * returns only when that dialog closes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EURONEXT.RemoveByType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class OpenDialogListener implements ActionListener {
    final JFrame frame;

    OpenDialogListener(JFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        new RemoveOrderByType( frame );
    }
}
