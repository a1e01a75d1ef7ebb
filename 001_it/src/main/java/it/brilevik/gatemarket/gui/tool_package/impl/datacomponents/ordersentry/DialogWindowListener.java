package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens to window events on the OrderEntryDialog.
 */
class DialogWindowListener extends WindowAdapter {

    final OrderEntryDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog
     *          the order entry dialog to listen.
     */
    DialogWindowListener(OrderEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // The dialog listens for option changes only while it is open: it is added on activation
        // and removed on closing.
        OptionsPane.getInstance().removeListener(this.dialog);
    }

    @Override
    public void windowActivated(WindowEvent e) {
        OptionsPane.getInstance().removeListener(this.dialog);
        OptionsPane.getInstance().addListener(this.dialog);
    }
}
