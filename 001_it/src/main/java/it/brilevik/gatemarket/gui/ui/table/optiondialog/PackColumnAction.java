package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnActionListener;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

/**
 * Action that packs a single column and notifies the listeners.
 *
 * @see ColumnActionListener the interface that defines callback functions methods for a single column
 *
 */
class PackColumnAction implements ColumnActionListener {
   final TableContext popupTable;
   final BaseOptionPanel columnOptionPanel;

   PackColumnAction(BaseOptionPanel columnOptionPanel, TableContext popupTable) {
      this.columnOptionPanel = columnOptionPanel;
      this.popupTable = popupTable;
   }

   /**
    * Packs the column.
    *
    * @param e the source action
    * @param colName the related column name
    */
   @Override
   public void actionPerformed(ActionEvent e, String colName) {
      popupTable.packColumn(colName);
      // Listeners get the packed column's name as the new value and null as the old one.
      popupTable.firePropertyChange("PackColumn", null, colName);
   }
}
