/*
 * Base panel that owns one TableContext, built in the constructor from a table model the subclass
 * supplies, and passes column filters and enabled state on to it. setColumnFilters first calls
 * showAllFilters on every table and then installs one MapListFilter per column, repeating each
 * step on the scrollable half when the table is a SplitTable. applyColors hands a fixed set of
 * row, selection and status colours to a TableDescriptor.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JPanel;

/**
 * Base for panels around a TableContext built in the constructor from a model the subclass supplies.
 */
abstract public class AbstractTablePanel2 extends JPanel {

	protected String toolId;
	protected TableContext myGTable;

	/**
	 * createTableModel and createTable run inside this constructor, before any subclass
	 * constructor body, so overrides must not depend on subclass fields set there.
	 */
	protected AbstractTablePanel2(String toolId) {
		this.toolId = toolId;
		myGTable = createTable(createTableModel());
		setLayout(new BorderLayout());
	}

	abstract protected KeyedTableModel createTableModel();

	abstract protected TableContext createTable(KeyedTableModel ktm);

	protected void applyColors(TableDescriptor tcm) {
		Map map = new HashMap();
		map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		map.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		map.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		map.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		map.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		map.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		map.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		map.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		map.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		map.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		map.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		tcm.setColors(map);
	}

	/**
	 * Each value is a '|'-separated list of ids for its column: "M1|M2" becomes the list [M1, M2],
	 * and a value without '|' becomes a one-element list.
	 */
	public void setColumnFilters(Map filters) {
		((ColumnHidingTable) myGTable.getLockedTable()).showAllFilters();
		// Only a SplitTable has a second, scrollable table that needs the same reset and filters.
		if (myGTable instanceof SplitTable) {
			((ColumnHidingTable) ((SplitTable) myGTable).getScrollableTable()).showAllFilters();
		}
		// Columns mapped to null or an empty string are skipped after the reset above, so they get
		// no new filter.
		Iterator it = filters.keySet().iterator();
		while (it.hasNext()) {
			List selected = null;
			String colName = (String) it.next();
			String filterIds = (String) filters.get(colName);
			if (filterIds == null || filterIds.isEmpty()) {
				continue;
			}
			if (filterIds.contains("|")) {
				String[] ids = filterIds.split(Pattern.quote("|"));
				selected = Arrays.asList(ids);
			} else {
				selected = new ArrayList();
				selected.add(filterIds);
			}
			// One filter object is shared by the locked and scrollable tables.
			MapListFilter mf = new MapListFilter();
			mf.setName(colName);
			mf.setList(selected);
			((ColumnHidingTable) myGTable.getLockedTable()).hideFilter(colName, mf);
			if (myGTable instanceof SplitTable) {
				((ColumnHidingTable) ((SplitTable) myGTable).getScrollableTable()).hideFilter(colName, mf);
			}

		}
	}

	/**
	 * Also enables or disables the table component, which JPanel.setEnabled does not reach.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		myGTable.getComponent().setEnabled(enabled);
	}
}
