package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.util.Comparator;

import javax.swing.table.TableColumn;

/**
 * Table column that carries the comparator its table sorts the column with.
 */
public class SortableTableColumn extends TableColumn {

	private Comparator comparator;

	public SortableTableColumn(int modelIndex) {
		super(modelIndex);
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}
}
