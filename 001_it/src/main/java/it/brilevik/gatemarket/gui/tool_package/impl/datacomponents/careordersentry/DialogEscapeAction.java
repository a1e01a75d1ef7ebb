package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * Closes a care order dialog when Escape is released, as its close button does.
 */
class DialogEscapeAction extends AbstractAction {

    final CareOrderDialog dialog;

    DialogEscapeAction(CareOrderDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    }
}
