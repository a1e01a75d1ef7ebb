/*
 * Handles the OK button: it always applies visibility, then applies column order and widths when
 * their change flags are set, and finally closes the dialog.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/******************************************************************************
  *     Class implementing ActionListener for watching the OK Button
 ******************************************************************************/
class OkButtonListener implements ActionListener {

   /*****************************************/
   /*         Instance Variables            */
   /*****************************************/
   final ColumnSelectionDialog dialog;
   
   /************************
    * Constructor
    ************************/
    OkButtonListener(ColumnSelectionDialog dialog) {
      this.dialog = dialog;
    }
  
    /**********************************************************************
    *    Applies the changes, reorders columns and widths if changed, and closes the dialog       
    **********************************************************************/
   @Override
   public void actionPerformed(ActionEvent e) 
   {
       // applyChanges runs on every press and already applies widths once, before any reordering.
       dialog.applyChanges();
       if (dialog.changedCheckBoxOrder) {
           // Reordering runs after visibility has been written to visibleCols; clearing the flag
           // means a later press reorders only if the flag is set again.
           dialog.reorderColumns();
           dialog.changedCheckBoxOrder = false;
       }
       if (dialog.changedColWidths) {
           dialog.applyColumnWidths();
           dialog.changedColWidths = false;
       }
       // The dialog closes even when applyChanges refused a selection with every column hidden.
       dialog.dispose(); 
   }
}
