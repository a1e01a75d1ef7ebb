package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.Market;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * The trader groups of a member (or of a user) on a market, one row a group in the columns the
 * panel's descriptor names; the row's TraderGroup is held in the hidden column "_TraderGroup",
 * and the popup's modify item opens the group in the trader groups dialog.
 */
public class TraderGroupViews extends JScrollPane {

	MarketTraderGroupsDialog owner;
	GTable traderGroupsTable;
	KeyedTableModel traderGroupsTableSgmModel;

	public TraderGroupViews(MarketTraderGroupsDialog owner, String toolId, Market market, Member member, User2 user, TableDescriptor descriptor) {
		this.owner = owner;
		traderGroupsTableSgmModel = new KeyedTableModel("TraderGroup");
		traderGroupsTableSgmModel.addColumn("_TraderGroup");
		traderGroupsTable = TableFactory.createTable(descriptor, traderGroupsTableSgmModel, false, null, null, false);
		JPopupMenu popup = new JPopupMenu();
		JMenuItem modify = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_TRADER_GROUP_POPUP"));
		modify.addActionListener(new TraderGroupSelectListener(this));
		popup.add(modify);
		traderGroupsTable.addMouseListener(new ConnectionsTableMouseListener(traderGroupsTable, popup));
		setViewportView(traderGroupsTable);
	}

	/** Shows the groups (TraderGroup), one row each. */
	public void showTraderGroups(List traderGroups) {
		traderGroupsTableSgmModel.clearRows();
		for (Iterator it = traderGroups.iterator(); it.hasNext();) {
			TraderGroup group = (TraderGroup) it.next();
			Map row = new HashMap();
			row.put("TraderGroup", group.getName());
			row.put("Priority", group.getPriority() == -1L ? "" : String.valueOf(group.getPriority()));
			row.put("Role", group.getRole());
			row.put("SegmentGroup", group.getSegmentGroup());
			row.put("Type", String.valueOf(group.getType()));
			row.put("Users", String.join(",", group.getUserIds()));
			row.put("ConnectionID", group.getServerId());
			row.put("_TraderGroup", group);
			traderGroupsTableSgmModel.addRow(row);
		}
	}

	public void destroy() {
		owner = null;
		traderGroupsTableSgmModel.removeInternalStruct();
		traderGroupsTable.destroy();
	}
}
