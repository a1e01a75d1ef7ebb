package it.brilevik.gatemarket.gui.ui.table;

import java.util.Map;

/* ColumnValueFilter è un RowFilter che accetta le righe
 * in base al valore della colonna columnKey.
 */
public class ColumnValueFilter implements TableFilter 
{
	private String columnKey;
	private boolean empty;
	private Object value;
	public void setColumnKey(String columnKey)
	{
		this.columnKey=columnKey;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public boolean accept(Map map, Object rowKey, GTable table) 
	{
		Object v = map.get(columnKey);
		// With no value set, empty chooses between keeping rows whose cell is null or "" and
		// keeping rows whose cell holds something else.
		if (value == null) {
			if (empty)
				return (v == null) || (v.equals(""));
			else
				return (v != null) && (!(v.equals("")));
		}
		if (v == null) {
			return false;
		}
		// Comparison uses v.equals, so the cell value's type must match the type of the filter
		// value.
		return v.equals(value);
	}

}
