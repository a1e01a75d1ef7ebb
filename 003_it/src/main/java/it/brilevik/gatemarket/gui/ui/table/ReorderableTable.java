/*
 * Sort listener whose rows are IndexedRow entries with a sort index tracking their position, and
 * which can be reordered. move and updateRowIndexesAfter renumber rows after a change.
 * createSortModel compares rows with DescendingIndexComparator over this listener, and sortKey
 * defers to a RowLocator when one is set.
 */
package it.brilevik.gatemarket.gui.ui.table;

/**
 * Sort listener whose rows carry a sort index that follows their position.
 * Rows can be moved by index, and an optional RowLocator replaces the
 * default sort key lookup.
 */
public class ReorderableTable extends TableSortListener 
{

	private RowLocator sorter;
	
	    public ReorderableTable( FilterableTable table ) 
	    {
	        super( table );
	    }
	    
	    @Override
	    protected int sortKey( Object sortKey ) 
	    {
	        if( this.sorter != null ) return this.sorter.locate( sortKey );
	        else 					  return super.sortKey( sortKey );
	    }
	    
	    public void setSorter( RowLocator sorter ) 
	    {
	        this.sorter = sorter;
	    }
	
	    @Override
	    public void move( int oldIndex, int newIndex )
	    {
	        synchronized( this.rows )
	        {
	            // -1 for either index makes this a silent no-op, while any other out-of-range
	            // index throws.
	            if( oldIndex == -1 || newIndex == -1 ) 
	            {
	                return;
	            } // if
	            if( oldIndex < 0 || oldIndex >= this.rows.size() ||
	                newIndex < 0 || newIndex >= this.rows.size())
	            {
	                throw new IllegalArgumentException( "mveRow() - Index out of range" );
	            } // if
	            
	            // Example: with rows [A,B,C], move(0, 2) removes A to leave [B,C], then inserts it
	            // at 2 to give [B,C,A]. The loop then renumbers every row so positions and sort
	            // indexes read 0,1,2.
	            RowEntry hopper = (RowEntry) this.rows.remove( oldIndex );
	            this.rows.add( newIndex, hopper );
	            for( int i = 0; i<this.rows.size(); i++ ) 
	            {
	                hopper = (RowEntry) this.rows.get( i );
	                hopper.position = i;
	                if( hopper instanceof IndexedRow ) 
	                {
	                    ((IndexedRow)hopper).setSortIndex( i );
	                } // if
	            } 
	        }
	    }
	    
	    @Override
	    protected SortableTableModel createSortModel() 
	    {
	        return new SortableTableModel( this.gTableModel, new DescendingIndexComparator( this ));
	    }
	    
	    @Override
	    protected RowEntry createRow( int position,Object key ) 
	    {
	        IndexedRow row = new IndexedRow( this, position,key );
	        row.setSortIndex( position );
	        return row;
	    }
	
	    // Shifts position and sort index of every row after the given one
	    @Override
	    protected void updateRowIndexesAfter( int position ) 
	    {
	        // The last position has no rows after it. The loop casts each later row to IndexedRow,
	        // relying on createRow here having built every row.
	        if( (position+1) == this.rows.size() ) return;
	        for( int i = position+1; i<this.rows.size(); i++ ) 
	        {
	            RowEntry row = (RowEntry)this.rows.get( i );
	            row.position++;
	            ((IndexedRow)row).sortIndex++;
	        } 
	    }
	    
	    
	    
	    
	    @Override
	    public void destroy() 
	    {
	        super.destroy();
	        this.sorter = null;
	    }
}
