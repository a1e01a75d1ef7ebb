/*
 * Renders a table cell with a highlighted background when the model value in the column keyed "4"
 * of its row is null, keeping the base renderer's text and selection look.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class NullCellHighlightRenderer extends BaseCellRenderer {
    public NullCellHighlightRenderer() {
      super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      GTable t =(GTable) table;
      KeyedTableModel ktm = (KeyedTableModel) table.getModel();
      // The view row is mapped to the model row so that sorting or filtering doesn't make the
      // check read the wrong record.
      int idx1 = t.getRowController().toModelRow(row);
      // Selected cells keep the selection background set by the base renderer.
      if (!isSelected) {
        if (ktm.getValueAt(idx1, ktm.getColumnIndex("4")) == null) {
          setBackground(UIManager.getColor("Red"));
        } else {
          setBackground(UIManager.getColor("Table.background"));
        }
      }
      return this;
    }
    
  }
