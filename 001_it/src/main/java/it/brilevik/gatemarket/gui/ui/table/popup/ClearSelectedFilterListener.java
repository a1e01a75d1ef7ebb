/*
 * Action listener that hides the header filter popup, then asks the controller's table to remove
 * quick filters for a new list holding only the controller's column.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class ClearSelectedFilterListener implements ActionListener{
    
    final HeaderFilterPopupController controller;
    
    ClearSelectedFilterListener(final HeaderFilterPopupController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.controller.popupManager.hidePopup();
        List value = new ArrayList();
        value.add(this.controller.column);
        this.controller.table.removeQuickFilters(value);
    }
    
}
