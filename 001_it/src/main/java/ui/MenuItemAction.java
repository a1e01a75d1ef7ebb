package ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * A key of the structure tree doing what its popup item does (clicking the item), when the item
 * fits the selection and the editor's mode lets the action run.
 */
class MenuItemAction extends AbstractAction {
    private final VariableTreePane pane;
    private final JMenuItem item;

    MenuItemAction(VariableTreePane pane, JMenuItem item, boolean enabled) {
        this.pane = pane;
        this.item = item;
        setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e) {
        // the items follow the selection, as when the popup opens
        if (isEnabled() && pane.updatePopupMenu() && item.isVisible() && item.isEnabled()) {
            item.doClick();
        }
    }
}
