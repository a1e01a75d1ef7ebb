/*
 * A tree table whose ComboValue cells are edited through a combo box; all other cells use the
 * editor the parent table chooses.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public class ComboEditableTable extends TreeTable {
    public ComboEditableTable(TreeNodeColumn treeColumn, TableTreeRenderer treeRenderer) {
        super(treeColumn, treeRenderer);
    }

    /** Edits ComboValue cells with a combo box of their choices. */
    @Override
    public TableCellEditor getCellEditor(int row, int col) {
        Object value = this.getValueAt(row, col);
        if (value instanceof ComboValue) {
            ComboValue comboValue = (ComboValue) value;
            // A new combo box and editor are built on each call from the value's data list. When
            // editing starts, the editor's delegate swaps in the ComboValue's own model and
            // renderer.
            JComboBox comboBox = new JComboBox(comboValue.getData().
                    toArray());
            return new ComboBoxCellEditor(comboBox);
        }
        return super.getCellEditor(row, col);
    }
}
