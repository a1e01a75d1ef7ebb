package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

/**
 * The row controller of a console table that keeps its rows sorted on one field (getSortFieldName, by the
 * comparator createSorter gives, newest first), the sort it starts with.
 */
public abstract class BaseRowController extends RowController2 {

	protected BaseRowController(GTable table) {
		super(table);
	}

	/** The rows' comparator: the field's text, by default. */
	public BaseComparator createSorter() {
		return new BaseComparator((KeyedTableModel) table.getModel(),
				TypeRegistry.getInstance().getType(TypeString.class.getName()).getComparator());
	}

	public abstract String getSortFieldName();

	/** The delay, in ms, the table waits to gather row updates before it repaints. */
	public int getDelay() {
		return 0;
	}

	/** The table's refresh mode (0 at once, else gathered every getDelay ms). */
	public byte getRefreshMode() {
		return 0;
	}

	@Override
	protected BaseComparator createComparator() {
		BaseComparator sorter = createSorter();
		sortComparator = sorter;
		sortColumn = getSortFieldName();
		sortOrder = DESCENDING_ORDER;
		return sorter;
	}
}
