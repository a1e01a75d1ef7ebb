package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.tree.TreeModel;

/**
 * Column and cell access for a TreeTable, with column sorting,
 * built on an extended TreeModel instead of a TableModel.
 */

public interface TreeNodeColumn  extends TreeModel
{
	/**
	 * The cell methods take a tree node in place of a row index. Columns are counted and named as
	 * in a TableModel.
	 */
	public int getColumnCount();
	public String getColumnName(int column);
	public Class getColumnClass(int column);
	public Object getValueAt(Object obj, int column);
	public boolean isCellEditable(Object obj, int column);
	public void setValueAt(Object obj, Object value, int column);
	public boolean isSortable(int column);
	public void sortByColumn(int column, boolean sort);
}
