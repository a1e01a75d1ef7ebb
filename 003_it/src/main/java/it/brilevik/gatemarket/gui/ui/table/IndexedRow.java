/*
 * Row entry that also carries a sort index, set from its position when ReorderableTable creates it
 * and kept in step when rows move or shift.
 */
package it.brilevik.gatemarket.gui.ui.table;

class IndexedRow  extends RowEntry 
{
 
	int sortIndex;
	final ReorderableTable table;
	
    public IndexedRow( ReorderableTable table, int position, Object key ) 
    {
        super( position, key );
        this.table = table;
    }
    
    public void setSortIndex( int sortIndex ) 
    {
        this.sortIndex = sortIndex;
    }
    
    
    public int getSortIndex()
    {
        return this.sortIndex;
    }
}
