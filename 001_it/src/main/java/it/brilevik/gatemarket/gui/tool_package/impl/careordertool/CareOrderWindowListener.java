package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A closed window leaves the tool's list of open windows. */
class CareOrderWindowListener extends WindowAdapter {

    final CareOrderWindow window;

    CareOrderWindowListener(CareOrderWindow window) {
        this.window = window;
    }

    public void windowClosed(WindowEvent e) {
        window.removeWindowListener(this);
        window.careOrderTool.removeWindow(window.getWindowKey());
    }
}
