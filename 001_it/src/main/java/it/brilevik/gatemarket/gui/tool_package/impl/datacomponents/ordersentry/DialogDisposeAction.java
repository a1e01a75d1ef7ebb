package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Close the dialog on escape pressed.
 */
class DialogDisposeAction extends AbstractAction {
    
    final OrderEntryDialog dialog;
    
    /**
     * Constructor.
     * 
     * @param dialog
     *          the dialog to dispose.
     * @param name
     *          the action name,
     */
    DialogDisposeAction(OrderEntryDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // Disposes directly, without the HIDE_ON_CLOSE handling and without the windowClosing step
        // that removes the options listener.
        this.dialog.dispose();
    }
}
