/*
 * Abstract base for column comparators. It holds the sort direction, the column name and a header
 * table that subclasses read inside their own compare.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.Table_GroupableHeader;

import java.util.Comparator;

public abstract class SortableColumnComparator implements Comparator {

    protected Table_GroupableHeader tghr;
    protected boolean ascending;
    protected String columnName;

    @Override
    public abstract int compare(Object one, Object two);

    public void setDirection(boolean ascending) {
        this.ascending = ascending;
    }
    
    /**
     * Returns the direction last set; false until setDirection is called.
     */
    public boolean isUp(){
    	return this.ascending;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
    
    
}
