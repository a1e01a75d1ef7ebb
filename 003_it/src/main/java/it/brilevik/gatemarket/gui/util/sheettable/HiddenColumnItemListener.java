package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/***********************************************************************
 *     Class implementing ItemListener for hidden column selectors     
 ***********************************************************************/
class HiddenColumnItemListener implements ItemListener {

    /******************************/
    /*   Instance Variables       */
    /******************************/
    final ColumnSelectionDialog dialog;

    
    /****************************************************
     * Sets the dialog for the item listener
     ****************************************************/
    HiddenColumnItemListener(ColumnSelectionDialog dialog) {
        this.dialog = dialog;
    }
    
    /***************************************************************************
     * Invoked when an item (check box for a hidden column) has 
     * been selected or deselected by the user
     ***************************************************************************/
    @Override
    public void itemStateChanged(ItemEvent e) 
    {
        // Refreshes the dialog buttons for the toggled box, just as the other item listeners do.
        JCheckBox checkBox = (JCheckBox) e.getItemSelectable();
        dialog.updateButtons(checkBox);
    }
}
