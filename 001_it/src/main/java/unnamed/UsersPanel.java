/*
 * Lists users in a GTable whose columns are addressed by string keys. initComponents builds the
 * model and the table, then puts the table in a scroll pane. refreshRows replaces every row with
 * one row per User2, and toRowMap fills each row under the same keys. destroy releases both the
 * model and the table. showTraderGroups is overridden to do nothing.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

/**
 * Panel used to show all users.
 *
 */
public class UsersPanel extends TraderGroupPanel {
	private KeyedTableModel tableModel;
	private GTable table;

	/**
	 * The key names the private-trader-groups column in the model, in the table and in each row
	 * map.
	 */
	private final static String PRIVATE_TR = "HasPrivateTR";

	/**
	 * Creates a new panel used to show all users.
	 *
	 * @param dialog  owner dialog
	 * @param memberId  id member
	 */
	public UsersPanel(MarketTraderGroupsDialog dialog, String memberId, Member N, Market M, User2 U) {
		super(dialog, memberId, N, M, U);
	}

	@Override
	protected void initComponents() {
		// initColumns creates the table, so it must run before the table is added to the scroll
		// pane.
		initColumns();

		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/*
	 * Initializes columns to show.
	 */
	private void initColumns() {
		// Seven model columns are defined here. Each key matches one entry that toRowMap puts into
		// a row.
		List keys = new LinkedList(); {
			keys.add("0");
			keys.add("1");
			keys.add("2");
			keys.add("3");
			keys.add("4");
			keys.add("8");
			keys.add(PRIVATE_TR);
		}

		// Each visible column gets a translated header and a width of 150.
		List columns = new LinkedList(); {
			columns.add(new ColumnInfo("0",
					ResourceBundleRegistry.getString(toolId, "USERS_MEMBERID_COLUMN_HEADER"), 150));
			columns.add(new ColumnInfo("1",
					ResourceBundleRegistry.getString(toolId, "USERS_GROUPID_COLUMN_HEADER"), 150));
			columns.add(new ColumnInfo("2",
					ResourceBundleRegistry.getString(toolId, "USERS_ID_COLUMN_HEADER"), 150));
			columns.add(new ColumnInfo("3",
					ResourceBundleRegistry.getString(toolId, "USERS_FIRSTNAME_COLUMN_HEADER"), 150));
			columns.add(new ColumnInfo("4",
					ResourceBundleRegistry.getString(toolId, "USERS_LASTNAME_COLUMN_HEADER"), 150));
			columns.add(new ColumnInfo("8",
					ResourceBundleRegistry.getString(toolId, "USERS_NOTE_COLUMN_HEADER"), 150));
			columns.add(new ColumnInfo(PRIVATE_TR,
					ResourceBundleRegistry.getString(toolId, "USERS_HAS_PRIVATE_TRADER_GROUPS_COLUMN_HEADER"), 150));
		}

		// "2" is the key under which toRowMap stores the user id.
		tableModel = new KeyedTableModel("2");
		table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		tableModel.addColumns(keys); // Adding all model columns
		table.addColumns(columns); // Adding only ones we want to show
		table.setAutoResizeMode(GTable.AUTO_RESIZE_OFF); // No automatic resizing

		// Only five keys are passed to show; the member id and group columns "0" and "1" are not.
		table.show("2", true);
		table.show("3", true);
		table.show("4", true);
		table.show("8", true);
		table.show(PRIVATE_TR, true);
	}

	/**
	 * Refreshes rows.
	 */
	public void refreshRows(List/*User2*/ users) {
		// The guard keeps removeRow from getting an end index of -1 when the model is already
		// empty.
		if (tableModel.getRowCount() > 0) {
			tableModel.removeRow(0, tableModel.getRowCount() -1);
		}

		for(Iterator i = users.iterator(); i.hasNext();) {
			User2 u = (User2) i.next();
			try {
				// If a row throws TableException, its stack trace is printed and the loop goes on
				// with the remaining users.
				tableModel.addRow(toRowMap(u));
			} catch (TableException e) {
				e.printStackTrace();
			}
		}

		table.packAllColumns(); //Resizing columns to packed mode
	}

	private Map toRowMap(User2 u) {
		User user = u.getUser();

		Map rowMap = new HashMap(); {
			rowMap.put("0", user.getMemberId());
			rowMap.put("1", user.getGroupName());
			rowMap.put("2", user.getId());
			rowMap.put("3", user.getFirstName());
			rowMap.put("4", user.getLastName());
			rowMap.put("8", user.getNote());
			// The boolean is shown as "Y" or "N".
			rowMap.put(PRIVATE_TR, u.hasPrivateTraderGroups() ? "Y" : "N");
		}

		return rowMap;
	}


	@Override
	protected void destroy() {
		super.destroy();

		// The null checks let destroy run a second time without touching released objects.
		if (tableModel != null) {
			tableModel.removeInternalStruct();
			tableModel = null;
		}
		if (table != null) {
			table.destroy();
			table = null;
		}
	}

	/**
	 * Shows trader groups.
	 */
	@Override
	public void showTraderGroups(List traderGroups) {
		// Do nothing
	}

}
