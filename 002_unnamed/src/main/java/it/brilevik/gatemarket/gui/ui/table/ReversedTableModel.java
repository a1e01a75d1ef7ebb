/*
 * Row controller that mirrors row positions while sortOrder is 0, so the last row shows at the
 * top; any other sort order passes straight to the base. A position i becomes rows.size()-i-1, so
 * with five rows 0 and 4 swap and 2 stays.
 */
package it.brilevik.gatemarket.gui.ui.table;

/* Se l'ordinamento non e' ascending/descending (sortOrder 0)
 * allora ordina dal basso.
 */
public class ReversedTableModel extends RowController2 
{
	public ReversedTableModel(GTable table) {
		super(table);
	}
	@Override
	public int convertRowKeyToRowView(Object rowKey) 
	{
		int modelRow=super.convertRowKeyToRowView(rowKey);
        // A -1 for an unknown key is passed through rather than mirrored.
        if (modelRow==-1) return modelRow;
        
        if (sortOrder != 0) return modelRow;
        return rows.size()-modelRow-1;
	}
	@Override
	public int convertModelRowToView(int viewRow) 
	{   int modelRow=super.convertModelRowToView(viewRow);
        if (modelRow==-1) return modelRow;
        if (sortOrder != 0) return modelRow;
        return rows.size()-modelRow-1;
	}
	@Override
	public int toModelRow(int modelRow) 
	{
		if (sortOrder != 0) return super.toModelRow(modelRow);
        return super.toModelRow(rows.size()-modelRow-1);
	}
	@Override
	public Object convertRowViewToRowKey(int viewRow)
	{
		// Rows at or past the end yield null before mirroring, which would otherwise give a
		// negative index.
		if (viewRow>=rows.size()) return null;
		if (sortOrder != 0)
	        return super.convertRowViewToRowKey(viewRow);
	    else
	    	return super.convertRowViewToRowKey(rows.size()-viewRow-1);
	}
}
