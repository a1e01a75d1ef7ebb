/*
 * Table cell editor that returns the tree table's tree as its component and forwards mouse clicks
 * to that tree instead of starting an edit.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.BaseCellEditor;

public class TreeCellEditorAdapter extends BaseCellEditor implements TableCellEditor
{
	final TreeTable treeTable;
	public TreeCellEditorAdapter(final TreeTable treeTable)
	{
		super();
		this.treeTable=treeTable;
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column)
	{
		return treeTable.tree;
	}

	public boolean isCellEditable(EventObject event) {
		if (event instanceof MouseEvent)
		{
			// Scans view columns from the last to find where the tree's model column is shown. The
			// click's x is shifted by that column's left edge, so a column starting at 120 and a
			// click at 150 give 30.
			for (int index = treeTable.getColumnCount() - 1; index >= 0; index--)
			{
				if (treeTable.getColumnModel().getColumn(index).getModelIndex() == treeTable.treeColumnModelIdx)
				{
					MouseEvent me = (MouseEvent) event;
					
					// forward the click to the tree, shifted into the tree column
					MouseEvent newME = new MouseEvent(treeTable.tree, me.getID(),
						me.getWhen(), me.getModifiers(), me.getX()
								- treeTable.getCellRect(0, index, true).x, me.getY(),
						me.getClickCount(), me.isPopupTrigger());
					// Dispatch runs while holding the model lock and the tree table's monitor. The
					// method returns false in every case, so the table itself never enters edit
					// mode.
					treeTable.gTableModel.lock();
					
					try
					{
						synchronized (treeTable) {
							treeTable.tree.dispatchEvent(newME);
						}
					}
					catch ( Exception ex) {
						ex.printStackTrace();
					}
					
					treeTable.gTableModel.unlock();
					return false;
				}
			}
		}
		return false;
	}

}
