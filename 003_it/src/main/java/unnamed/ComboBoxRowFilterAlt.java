/*
 * Second combo-box cell editor for the receiver panel; like its twin, shouldAcceptValue returns
 * true, so no chosen value is rejected.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.JComboBox;

class ComboBoxRowFilterAlt extends AbstractTableCellEditor {
   final ReceiverSelectionPanel panel;

   ComboBoxRowFilterAlt(ReceiverSelectionPanel panel, JComboBox box) {
      super(box);
      this.panel = panel;
   }

   @Override
   protected boolean shouldAcceptValue(GTable table, int row, int column, Object oldValue, Object newValue) {
      return true;
   }
}
