package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnActionEnabler;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

/**
 * Action class for popup option
 * <br> It calls show on a single column of the table.
 *
 */
class ShowColumnAction implements ColumnActionEnabler {
   final TableContext popupTable;
   final BaseOptionPanel columnOptionPanel;

   ShowColumnAction(BaseOptionPanel columnOptionPanel, TableContext popupTable) {
      this.columnOptionPanel = columnOptionPanel;
      this.popupTable = popupTable;
   }

   /**
    * Calls show on the column (str) with false.
    *
    * @param e the event that generated the related action
    * @param str the column to be managed
    */
   @Override
   public void actionPerformed(ActionEvent e, String str) {
      popupTable.show(str, false);
   }

   /**
    * The method returns the status of action related to column
    *
    * @return true when more than one column is in the columns order
    */
   @Override
   public boolean isEnabled() {
      // Hiding is allowed only while more than one column is in order 0, so the last column can
      // never be hidden.
      return popupTable.getColumnsOrder(0).size() >1;
   }
}
