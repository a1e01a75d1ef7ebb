package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Configuration > Remove Layout: forgets the saved layout. */
class ToolConstants implements ActionListener {

    final CareOrderWindow window;

    ToolConstants(CareOrderWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        CareOrderWindow.removeCareOrderSettings();
    }
}
