package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes F10 on the menu bar, so that the key does not open the first menu. */
class ParentSetupView implements ActionListener {

    public void actionPerformed(ActionEvent e) {
    }
}
