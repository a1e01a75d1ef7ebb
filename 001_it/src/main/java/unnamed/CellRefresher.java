/*
 * Callback for redrawing one table cell, identified by row key and column name.
 */
package unnamed;

public interface CellRefresher
{
	public void refreshCell(Object rowKey,String columnName);
        public void refreshCell(String rowKey,String columnName);

}
