package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/***********************************************************************
 *     Class implementing a ItemListener for the column check boxes      
 ***********************************************************************/
class ColumnItemListener2 implements ItemListener {

    /*****************************************/
    /*           Instance Variables          */
    /*****************************************/
    final ColumnSelectionDialog dialog;
    
    /*************************
     * Default constructor 
     *************************/
    ColumnItemListener2(ColumnSelectionDialog dialog) {
        this.dialog = dialog;
    }

    /****************************************************************************************
     *    Invoked when an item (a check box) has been selected or deselected by the user   
     *****************************************************************************************/
    @Override
    public void itemStateChanged(ItemEvent e) 
    {
        // Item events come only from JCheckBox sources, so the cast holds; the buttons follow the
        // box's new state.
        JCheckBox checkBox = (JCheckBox) e.getItemSelectable();
        dialog.updateButtons(checkBox);
    }
}
