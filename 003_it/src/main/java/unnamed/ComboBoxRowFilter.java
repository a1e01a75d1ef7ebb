/*
 * Combo-box cell editor for the receiver selection panel whose acceptance check returns true for
 * every edit, whatever the old and new values.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import javax.swing.JComboBox;

class ComboBoxRowFilter extends AbstractTableCellEditor {
   final ReceiverSelectionPanel panel;

   ComboBoxRowFilter(ReceiverSelectionPanel panel, JComboBox box) {
      super(box);
      this.panel = panel;
   }

   @Override
   protected boolean shouldAcceptValue(GTable table, int row, int column, Object oldValue, Object newValue) {
      return true;
   }
}
