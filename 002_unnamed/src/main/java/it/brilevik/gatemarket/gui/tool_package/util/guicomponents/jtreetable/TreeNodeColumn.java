package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.tree.TreeModel;

/**
 * Tree model whose nodes also have column values, shown by a TreeTable. The tree column of the
 * table has this class as its column class.
 */
public interface TreeNodeColumn extends TreeModel {

    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);

    boolean isSortable(int column);

    void sortByColumn(int column, boolean ascending);
}
