/*
 * Editor for the tree column of a CheckBoxTreeTable that never enters table edit mode. For a mouse
 * event, it finds the rightmost column whose class is TreeNodeColumn. On a single click, it flips
 * the selection of the CheckableElement in that column, propagating the change, and redraws the
 * table. It then passes the event to the embedded tree, shifted into the tree's coordinates, so
 * expand and collapse still work. As editor component it returns the tree itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CheckableElement;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.BaseCellEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeNodeColumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The customized cell editor used in the tree-table
 */
public class CheckBoxTreeTableCellEditor extends BaseCellEditor implements TableCellEditor {

	/**
	 * Shared tree-table whose tree, model and column layout drive every decision here.
	 */
	final CheckBoxTreeTable treeTable;

	public CheckBoxTreeTableCellEditor(CheckBoxTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The tree itself serves as the editor component, whatever the row or column.
		return treeTable.tree;
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			// Scans from the last column down, so if several columns are tree columns, the
			// rightmost one is handled and the method returns.
			for (int counter = treeTable.getColumnCount() - 1; counter >= 0; counter--) {
				if (treeTable.getColumnClass(counter) == TreeNodeColumn.class) {
					MouseEvent mouseEvent = (MouseEvent) e;
					// Double clicks skip the toggle and are only forwarded, so the tree can handle
					// them.
					if (mouseEvent.getClickCount() == 1) {
						// The tree row under the click is used directly as the model row index.
						int rowIndex = treeTable.tree.getRowForLocation(mouseEvent.getX(), mouseEvent.getY());
						Object o = treeTable.getModel().getValueAt(rowIndex, counter);
						if (o instanceof CheckableElement) {
							CheckableElement n = (CheckableElement) o;
							if (n != null) {
								if (!n.isSelected()) {
									// Flips the current state; propagation is left to the element,
									// so related rows may change too.
									n.setSelectedAndPropagate(true);
								} else {
									n.setSelectedAndPropagate(false);
								}
								// Validation and repaint make the changed check states visible at
								// once.
								treeTable.validate();
								treeTable.repaint();
							}
						}
					}
					// Forward the click to the tree, translated into the
					// tree's coordinates.
					MouseEvent treeMouseEvent = new MouseEvent(treeTable.tree, mouseEvent.getID(),
							mouseEvent.getWhen(), mouseEvent.getModifiers(),
							mouseEvent.getX() - treeTable.getCellRect(0, counter, true).x, mouseEvent.getY(),
							mouseEvent.getClickCount(), mouseEvent.isPopupTrigger());
					treeTable.tree.dispatchEvent(treeMouseEvent);
					// Always false, so the table never starts an edit session; the click is fully
					// handled above.
					return false;
				}
			}
		}
		return false;
	}
}
