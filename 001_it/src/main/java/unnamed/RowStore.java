/*
 * Contract for rows of field maps addressed by key. It can read one field or a whole row,
 * overwrite or update a row's fields, remove rows, count them, and add rows with or without a
 * supplied key.
 */
package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * A Store of row fields
 */
public interface RowStore {

	public abstract Object getValueAt(Object key, String fieldId);

	public abstract Map getRow(Object key);

	public abstract void overwrite(Object key, Map fields)
			throws TableException;

	public abstract void update(Object key, Map fieldMap)
			throws TableException;

	public abstract Map removeRow(Object key);

	public abstract int getRowCount();

	public abstract Object addRow(Map fieldMap);

	public abstract Object addRow(Map fieldMap, Object newKey);

}
