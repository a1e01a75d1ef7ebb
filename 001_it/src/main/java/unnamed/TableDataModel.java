package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * A table model whose rows are set by key (the position tree's): a row's values are updated, or the row is
 * added when the model lacks it.
 */
public interface TableDataModel {

	void updateRowByKey(String key, Map values, boolean replace) throws TableException;

	void updateRowByObject(Object key, Map values, boolean replace) throws TableException;

	/** Tells the table that a cell of the row changed. */
	void updateCell(String key, String column);
}
