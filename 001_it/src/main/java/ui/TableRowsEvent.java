package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.PaletteItem;

/**
 * Renames an element in place in the structure tree: the node keeps its element, whose name
 * changes, and the editor shows again what named it under its former name. A blank name changes
 * nothing.
 */
class TableRowsEvent extends DefaultCellEditor {

    final CheckerTree tree;
    final VariableTreePane pane;
    private PaletteItem item;
    private String oldName;

    TableRowsEvent(CheckerTree tree, JTextField field, VariableTreePane pane) {
        super(field);
        this.tree = tree;
        this.pane = pane;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree t, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
        item = (PaletteItem) ((DefaultMutableTreeNode) value).getUserObject();
        oldName = item.getName();
        return super.getTreeCellEditorComponent(t, oldName, selected, expanded, leaf, row);
    }

    @Override
    public boolean stopCellEditing() {
        String name = (String) super.getCellEditorValue();
        if (name == null || name.trim().length() == 0) {
            cancelCellEditing();
            return true;
        }
        item.setName(name.trim());
        boolean stopped = super.stopCellEditing();
        pane.editor.applyRenameTo(item, oldName);
        return stopped;
    }

    /** the node keeps its element */
    @Override
    public Object getCellEditorValue() {
        return item;
    }
}
