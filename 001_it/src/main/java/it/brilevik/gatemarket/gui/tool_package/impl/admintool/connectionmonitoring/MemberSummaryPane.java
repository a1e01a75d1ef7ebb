package it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The connection monitoring's "By Member" view: above, each member with the count of its market
 * contexts by status; below, the picked member's markets and sub-markets with theirs. Picking a
 * member shows its markets; a double click asks the member's contexts again.
 */
class MemberSummaryPane extends SplitMonitorPanel implements SelectionController {

	private static final String[] STATUSES = { ConnectionMonitoringPane.CONNECTED, ConnectionMonitoringPane.NOT_CONNECTED,
			ConnectionMonitoringPane.UNDER_CONNECTION };

	final DeskAdminToolFrame owner;
	final AbstractSetupPanel monitor;
	final DefaultTableModel members = model("Member", "MemberName");
	final DefaultTableModel markets = model("MarketName", "SubMarketName");
	final JTable membersTable = table(members);
	final JTable marketsTable = table(markets);
	final MemberNameSet selectedMembers = new MemberNameSet(this);
	private Map summaryByMarket = new TreeMap();

	MemberSummaryPane(DeskAdminToolFrame owner, AbstractSetupPanel monitor) {
		super(null, null);
		this.owner = owner;
		this.monitor = monitor;
		contentPanel.jSplitPane1.setTopComponent(new JScrollPane(membersTable));
		contentPanel.jSplitPane1.setBottomComponent(new JScrollPane(marketsTable));
		final StringEventListener picked = new MemberSelectionHandler(this, false);
		final StringEventListener reloaded = new MemberSelectionHandler(this, true);
		membersTable.getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && membersTable.getSelectedRow() >= 0) {
				picked.handleSelection((String) members.getValueAt(membersTable.getSelectedRow(), 0));
			}
		});
		membersTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = membersTable.rowAtPoint(e.getPoint());
				if (e.getClickCount() == 2 && row >= 0) {
					reloaded.handleSelection((String) members.getValueAt(row, 0));
				}
			}
		});
	}

	private static DefaultTableModel model(String first, String second) {
		Object[] columns = new Object[2 + STATUSES.length];
		columns[0] = first;
		columns[1] = second;
		System.arraycopy(STATUSES, 0, columns, 2, STATUSES.length);
		return new DefaultTableModel(columns, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
	}

	private static JTable table(DefaultTableModel model) {
		JTable table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return table;
	}

	/** Asks the contexts of every member. */
	void update() {
		monitor.applySelection("*", "*", "*");
	}

	/** The members picked, to be picked again once the next contexts have come. */
	List[] getSelectedRows() {
		return new List[] { new ArrayList(selectedMembers) };
	}

	void restoreSelectedRows(List[] rows) {
		for (int i = 0; i < members.getRowCount(); i++) {
			if (rows.length > 0 && rows[0].contains(members.getValueAt(i, 0))) {
				membersTable.setRowSelectionInterval(i, i);
			}
		}
	}

	/** The counts by member (member, its name, status, count) and by market (member, market, sub-market, status, count). */
	void setSummaries(Map summaryByMember, Map summaryByMarket, Map marketContexts) {
		this.summaryByMarket = summaryByMarket;
		members.setRowCount(0);
		markets.setRowCount(0);
		selectedMembers.clear();
		for (Iterator it = summaryByMember.entrySet().iterator(); it.hasNext();) {
			Map.Entry member = (Map.Entry) it.next();
			for (Iterator names = ((Map) member.getValue()).entrySet().iterator(); names.hasNext();) {
				Map.Entry name = (Map.Entry) names.next();
				members.addRow(row(member.getKey(), name.getKey(), (Map) name.getValue()));
			}
		}
	}

	private static Object[] row(Object first, Object second, Map counts) {
		Object[] row = new Object[2 + STATUSES.length];
		row[0] = first;
		row[1] = second;
		for (int i = 0; i < STATUSES.length; i++) {
			Object count = counts.get(STATUSES[i]);
			row[2 + i] = count == null ? Integer.valueOf(0) : count;
		}
		return row;
	}

	@Override
	public void onMemberSelected(boolean reload, String member) {
		selectedMembers.clear();
		selectedMembers.add(member);
		markets.setRowCount(0);
		Map byMarket = (Map) summaryByMarket.get(member);
		for (Iterator it = byMarket == null ? new ArrayList().iterator() : byMarket.entrySet().iterator(); it.hasNext();) {
			Map.Entry market = (Map.Entry) it.next();
			for (Iterator subs = ((Map) market.getValue()).entrySet().iterator(); subs.hasNext();) {
				Map.Entry sub = (Map.Entry) subs.next();
				markets.addRow(row(market.getKey(), sub.getKey(), (Map) sub.getValue()));
			}
		}
		if (reload) {
			monitor.applySelection(member, "*", "*");
		}
	}
}
