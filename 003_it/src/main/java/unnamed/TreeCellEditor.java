/*
 * Editor for the TreeTable tree column that never starts an edit. Instead it forwards mouse events
 * to the embedded tree, so its handles and selection react.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class TreeCellEditor extends BaseCellEditor implements TableCellEditor {

    final TreeTable treeTable;

    public TreeCellEditor(TreeTable treeTable) {
	super();
	this.treeTable = treeTable;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
	    int column) {
	// The tree itself serves as the editor component.
	return this.treeTable.tree;
    }

    @Override
    public boolean isCellEditable(EventObject e) {
	if (e instanceof MouseEvent) {
	    TableColumn col = null;
	    // Finds the view column showing the tree column's model index, scanning from the right and
	    // stopping at the first match.
	    for (int i = this.treeTable.getColumnCount() - 1; i >= 0; i--) {
		col = this.treeTable.getColumnModel().getColumn(i);
		if (col.getModelIndex() == this.treeTable.treeColumnModelIdx) {
		    MouseEvent me = (MouseEvent) e;

		    // Inoltra il click all'albero, traslato nelle sue coordinate
		    MouseEvent newME = new MouseEvent(this.treeTable.tree, me.getID(), me.getWhen(), me.getModifiers(),
			    me.getX() - this.treeTable.getCellRect(0, i, true).x, me.getY(), me.getClickCount(),
			    me.isPopupTrigger());
		    this.treeTable.gTableModel.lock();
		    try {
			synchronized (this.treeTable) {
			    this.treeTable.tree.dispatchEvent(newME);
			}
		    } catch (Exception exe) {
			exe.printStackTrace();
		    }
		    this.treeTable.gTableModel.unlock();
		    break;
		}
	    }
	    // A mouse event has already reached the tree, so no table editor is opened.
	    return false;
	}
	return false;
    }
}
