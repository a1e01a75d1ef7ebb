package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Save Layout: the book window's look becomes the default of the books opened later. */
class SaveLayoutListener implements ActionListener {

    SaveLayoutListener(OBOOrderBookView view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e) {
        view.saveSettings();
    }

    final OBOOrderBookView view;
}
