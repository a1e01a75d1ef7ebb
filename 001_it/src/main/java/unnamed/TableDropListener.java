package unnamed;

import java.util.Map;

/**
 * Takes the rows dropped or pasted on a table (TableTransferHandler2), one map of column
 * identifier to value a row; answers whether it took them.
 */
public interface TableDropListener {

	boolean applyRowsFromMaps(Map[] rows);
}
