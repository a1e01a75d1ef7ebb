package it.brilevik.gatemarket.gui.ui.table;

/* Se l'ordinamento non e' ascending/descending (sortOrder 0)
 * allora ordina dal basso.
 */
public class ReversedTableModel extends SortedRowModel 
{
	public ReversedTableModel(ConfigurableTable table) {
		super(table);
	}
	/**
	 * With sortOrder 0 the index is mirrored. For example, with 5 rows, model row 0 shows as row
	 * 4.
	 */
	@Override
	public int indexOfRow(Object rowKey) 
	{
		int modelRow=super.indexOfRow(rowKey);
        if (modelRow==-1) return modelRow;
        
        if (sortOrder != 0) return modelRow;
        return rows.size()-modelRow-1;
	}
	@Override
	public int toModelRow(int viewRow) 
	{   int modelRow=super.toModelRow(viewRow);
        if (modelRow==-1) return modelRow;
        if (sortOrder != 0) return modelRow;
        return rows.size()-modelRow-1;
	}
	@Override
	public int toSortedIndex(int modelRow) 
	{
		if (sortOrder != 0) return super.toSortedIndex(modelRow);
        return super.toSortedIndex(rows.size()-modelRow-1);
	}
	@Override
	public Object getRowKey(int viewRow)
	{
		// Out-of-range view rows give null. A negative viewRow is not checked here.
		if (viewRow>=rows.size()) return null;
		if (sortOrder != 0)
	        return super.getRowKey(viewRow);
	    else
	    	return super.getRowKey(rows.size()-viewRow-1);
	}
}
