package unnamed;

import java.util.Map;
import java.util.HashMap;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * A key-value table (KEY_COL, LEFT_COL, RIGHT_COL) that also shows the periods of a time table as
 * separator rows: the period in LEFT_COL and its start in RIGHT_COL. SEP is the one value that marks
 * a separator row (told apart by identity, shown empty).
 */
public class TableDataSource extends GTable {

	public static final String SEP = new String("");

	/** Whether a row filter lets the separator rows through. */
	public boolean isExtraRowsVisible = true;

	public TableDataSource(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
	}

	/** Removes the separator rows, so that the periods can be added again in their order. */
	public void prepareRows() {
		KeyedTableModel model = (KeyedTableModel) getModel();
		for (int row = model.getRowCount() - 1; row >= 0; row--) {
			Object left = model.getRow(row).get("LEFT_COL");
			if (left instanceof NamedItem || left == SEP)
				model.removeRow(model.getRowKey(row));
		}
	}

	/** Adds a period's separator row under key, after the rows there. */
	public void addSeparator(String key, NamedItem separator, String startValue) {
		Map row = new HashMap();
		row.put("KEY_COL", key);
		row.put("LEFT_COL", separator);
		row.put("RIGHT_COL", startValue);
		((KeyedTableModel) getModel()).addRow(row);
	}
}
