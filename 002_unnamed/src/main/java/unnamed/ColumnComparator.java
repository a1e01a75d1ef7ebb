/*
 * Holds the column, direction and table that subclass compare methods read; those methods look up
 * each row key's cell in that column. ascending stays false until setDirection runs.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.Table_GroupableHeader;

import java.util.Comparator;

public abstract class ColumnComparator implements Comparator{
	protected String columnName;
	protected boolean ascending;
	protected Table_GroupableHeader table;
	
	public abstract int compare(Object o1, Object o2) ;
	
	public void setDirection(boolean up){
		this.ascending = up;
	}
	
	public boolean isUp(){
		return this.ascending;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}


}
