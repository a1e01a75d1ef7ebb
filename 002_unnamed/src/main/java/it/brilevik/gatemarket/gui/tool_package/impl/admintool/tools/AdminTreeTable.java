/*
 * Tree table for the admin tool that draws its tree column with a check-box renderer, edits the
 * tree column through TreeTableCellEditor, swaps in a combo-box editor for ComboValue cells and
 * locks column 4 on rows below the top level.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboBoxCellEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboValue;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public class AdminTreeTable extends TreeTable {

    /**
     * Initialized after the TreeTable constructor returns, so it sees the model the superclass set
     * up; the cast requires that model to be a DefaultTreeTableModel.
     */
    DefaultTreeTableModel tModel = (DefaultTreeTableModel) model;
    CheckBoxTreeCellRenderer treeRenderer = new CheckBoxTreeCellRenderer();

    public AdminTreeTable(TreeNodeColumn seed, TableTreeRenderer tt) {
        super(seed, tt);
        tt.setCellRenderer(treeRenderer);
        this.setDefaultEditor(TreeNodeColumn.class, new TreeTableCellEditor(this));
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // A fresh ComboBoxCellEditor is built on each call from the cell's current ComboValue
        // data, so the choices follow the value; other cells use the editor registered for their
        // class.
        Object val = getValueAt(row, column);

        if (val instanceof ComboValue) {
            ComboValue combo = (ComboValue) val;
            return new ComboBoxCellEditor(new JComboBox(combo.getData().toArray()));
        } else {

            return super.getCellEditor(row, column);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // column 4 cannot be edited for nodes below the top level
        if (column == 4 && tModel.getNodeAtRow(row).getParent() != tModel.getRoot()) {
            return false;
        }
        return super.isCellEditable(row, column);
  }

    public void setRendererText(String text){
        this.treeRenderer.setTreeColumnName(text);
    }
}
