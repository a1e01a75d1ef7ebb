/*
 * Action listener that hides the header filter popup, then calls removeQuickFilters on the
 * controller's table with null in place of a column list.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFiltersListener implements ActionListener{
        
    final HeaderFilterPopupController controller;
    
    ClearFiltersListener(final HeaderFilterPopupController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.controller.popupManager.hidePopup();
        this.controller.table.removeQuickFilters(null);
    }

}
