package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Keeps a care order dialog listening to option changes (shortcuts, size display) while it is
 * open.
 */
class DialogWindowListener extends WindowAdapter {

    final CareOrderDialog dialog;

    DialogWindowListener(CareOrderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        OptionsPane.getInstance().addListener(dialog);
    }

    @Override
    public void windowClosing(WindowEvent e) {
        OptionsPane.getInstance().removeListener(dialog);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        OptionsPane.getInstance().removeListener(dialog);
    }
}
