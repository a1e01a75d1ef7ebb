package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/***********************************************************************
 * Class implementing ItemListener for visible column selectors    
 ***********************************************************************/
class VisibleColumnItemListener implements ItemListener {
    
    /***************************/
    /* Instance Variables      */
    /***************************/
    final ColumnSelectionDialog dialog;

    /**********************************************************
     * Sets the dialog for the item listener
     **********************************************************/
    VisibleColumnItemListener(ColumnSelectionDialog dialog) {
        this.dialog = dialog;
    }

    /**********************************************************
     * Invoked when an item (check box for a visible column) has 
     * been selected or deselected by the user
     **********************************************************/
    @Override
    public void itemStateChanged(ItemEvent e) 
    {
        // Refreshes the dialog buttons for the toggled box; this listener is attached to boxes
        // that started out visible.
        JCheckBox checkBox = (JCheckBox) e.getItemSelectable();
        dialog.updateButtons(checkBox);
    }
}
