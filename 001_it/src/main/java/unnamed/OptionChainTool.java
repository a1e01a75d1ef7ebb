package unnamed;

/**
 * An option chain view as its cell helpers (CheckBoxCellEditor2, ParamEntry) see it: a value
 * edited in a row's call or put side is handed back with the row key and the column.
 */
public interface OptionChainTool {
	void updateCell(String value, Object rowKey, String column, boolean call);
}
