package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnActionListener;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

/**
 * Action that packs all the columns and notifies the listeners.
 *
 * @see ColumnActionListener the interface that defines callback functions methods for a single column
 */
class PackAllColumnsAction implements ColumnActionListener {
   final TableContext popupTable;
   final BaseOptionPanel columnOptionPanel;

   PackAllColumnsAction(BaseOptionPanel columnOptionPanel, TableContext popupTable) {
      this.columnOptionPanel = columnOptionPanel;
      this.popupTable = popupTable;
   }

   /**
    * Packs all the columns.
    *
    * @param e event action
    * @param colName source column name, not used
    *
    * @see TableContext the context for which actions are processed
    */
   @Override
   public void actionPerformed(ActionEvent e, String colName) {
      // A null column name is passed here to ask for all columns to be packed.
      popupTable.packColumn(null);
      popupTable.firePropertyChange("PackAllColumns", null, "");
   }
}
