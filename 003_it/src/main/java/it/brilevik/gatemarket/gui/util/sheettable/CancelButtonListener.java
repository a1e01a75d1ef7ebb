/*
 * Closes the column selection dialog when its cancel button is pressed. It never calls
 * applyChanges, reorderColumns or applyColumnWidths, so the only effect is disposing the window.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/******************************************************************************
 *     Class implementing ActionListener for watching the cancel button 
 ******************************************************************************/
class CancelButtonListener implements ActionListener {

   /*****************************************/
   /*         Instance Variables            */
   /*****************************************/
   final ColumnSelectionDialog dialog;
   
   /************************
    * Constructor
    ************************/
    CancelButtonListener(ColumnSelectionDialog dialog) {
      // The dialog is stored so that actionPerformed can dispose this same window.
      this.dialog = dialog;
    }
  
   /***********************************
  * Closes the dialog box upon cancel
  ********************************************/
   @Override
   public void actionPerformed(ActionEvent e) 
   {
      // dispose hides the dialog and releases its native window resources, and it touches nothing
      // in the table.
      dialog.dispose();
   }
}
