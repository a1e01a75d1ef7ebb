package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring.ConnectionMonitoringPane;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools.InfoToolsPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.UserTreePanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.UsersPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.ConnectionsPanel;
import unnamed.MemberConnectionsPanel;
import unnamed.Constants;
import unnamed.CustomerPanel;
import unnamed.Folio;
import unnamed.GroupMemberPanel;
import unnamed.Market;
import unnamed.Member2;
import unnamed.Operator;
import unnamed.ResourceBundleRegistry;
import unnamed.ServiceAllocation;
import unnamed.User;

/**
 * The desk admin tool's info area, right of the tree: it shows what the selected node holds, one
 * view at a time (a node's children as links, the members, a member's groups, a group's users and
 * tools, a user's markets, a market's connections, the customers, portfolios and operators of a
 * member, the services allocation, the connection monitoring), under a header with the view's title.
 */
public class DeskInfoPanel extends JPanel {

	final DeskAdminToolFrame owner;
	final TreePanel treePanel;
	private final String toolId;

	private final JLabel header = new JLabel();
	private final DeskNodeGridPanel nodeGridPanel;
	private final GroupMemberPanel groupsPanel;
	private final UsersPanel usersPanel;
	private final CustomerPanel customersPanel;
	private final UserTreePanel userPanel;
	private final InfoToolsPanel toolsPanel;
	private ConnectionMonitoringPane monitoringPane;
	private final ConnectionsPanel connectionsPanel;
	private final MemberConnectionsPanel memberConnectionsPanel;

	/** The title of the view shown, the key its tools dialog opens on. */
	private String infoKey = "";

	public DeskInfoPanel(DeskAdminToolFrame owner, TreePanel treePanel) {
		this.owner = owner;
		this.treePanel = treePanel;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.nodeGridPanel = new DeskNodeGridPanel(owner, null);
		this.groupsPanel = new GroupMemberPanel(owner);
		this.usersPanel = new UsersPanel(owner);
		this.customersPanel = new CustomerPanel(owner);
		this.userPanel = new UserTreePanel(owner);
		this.toolsPanel = new InfoToolsPanel(owner, null);
		this.connectionsPanel = new ConnectionsPanel(owner);
		this.memberConnectionsPanel = new MemberConnectionsPanel(owner);
		setLayout(new BorderLayout());
	}

	private void show(String titleKey, Component view) {
		removeAll();
		infoKey = ResourceBundleRegistry.getString(toolId, titleKey);
		header.setText(infoKey);
		add(header, BorderLayout.NORTH);
		if (view != null) {
			add(view, BorderLayout.CENTER);
		}
		validate();
		repaint();
	}

	/**
	 * A table of rows, one a line, under the columns whose title keys are given.
	 */
	private JScrollPane table(String[] columnKeys, List rows) {
		String[] columns = new String[columnKeys.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = ResourceBundleRegistry.getString(toolId, columnKeys[i]);
		}
		DefaultTableModel model = new DefaultTableModel(columns, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Iterator it = rows.iterator(); it.hasNext();) {
			model.addRow((Object[]) it.next());
		}
		return new JScrollPane(new JTable(model));
	}

	public String getInfoKey() {
		return infoKey;
	}

	public void setInfoFlag(String context, boolean flushInfo) {
		infoKey = context;
		if (flushInfo) {
			header.setText(context);
		}
	}

	public void update(String title, String description, String marketName, String serverName, boolean readOnly,
			String userName, String code) {
		header.setText(title + " - " + description + " (" + marketName + ", " + serverName + ", " + userName + ", " + code + ")"
				+ (readOnly ? " " + ResourceBundleRegistry.getString(toolId, "READ_ONLY_LABEL") : ""));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
		}
	}

	public void refreshInfoPanel() {
		showNodeDetail(treePanel.sysManage);
	}

	public void showNodeDetail(DefaultMutableTreeNode node) {
		nodeGridPanel.rebuild(node);
		show("NODE_INFO_TITLE", nodeGridPanel);
	}

	public void showMemberDetail(DefaultMutableTreeNode node) {
		showNodeDetail(node);
	}

	public void showTraderGroupDetail(DefaultMutableTreeNode node) {
		showNodeDetail(node);
	}

	/** The services each server runs on each market. */
	public void setInfoItems(List services) {
		List rows = new java.util.ArrayList();
		for (Iterator it = services.iterator(); it.hasNext();) {
			ServiceAllocation s = (ServiceAllocation) it.next();
			rows.add(new Object[] { s.getServerName(), s.getServiceName(), s.getMarketName(), s.getActive() });
		}
		show("SERVICE_ALLOC_NODE_DESCR", table(new String[] { "SRVALLOC_SERVER_COLUMN_HEADER", "SRVALLOC_SERVICE_COLUMN_HEADER",
				"SRVALLOC_MARKET_COLUMN_HEADER", "SRVALLOC_ACTIVE_COLUMN_HEADER" }, rows));
	}

	/** A market's available servers and data connections. */
	public void showMarketInfo(Market market) {
		StringBuilder servers = new StringBuilder();
		for (Iterator it = market.getAvailableServers().iterator(); it.hasNext();) {
			servers.append(servers.length() == 0 ? "" : String.valueOf(Constants.LIST_SEPARATOR)).append(it.next());
		}
		connectionsPanel.refresh(servers.toString(), market.getTradingServers());
		show("MKT_CONN_NODE_DESCR", connectionsPanel);
		header.setText(infoKey + ": " + market.getName());
	}

	/** The members. */
	public void showGroupList(List members) {
		List rows = new java.util.ArrayList();
		for (Iterator it = members.iterator(); it.hasNext();) {
			Member2 m = (Member2) it.next();
			rows.add(new Object[] { m.getMemberCode(), m.getName(), m.getDescription() });
		}
		show("COMPANIES_NODE_DESCR", table(new String[] { "MEMBER_ID_COLUMN_HEADER", "MEMBER_NAME_COLUMN_HEADER",
				"MEMBER_DESCR_COLUMN_HEADER" }, rows));
	}

	public void showMemberInfo(Member2 member) {
		showGroupList(java.util.Collections.singletonList(member));
	}

	/** A member's groups. */
	public void showUserList(List groups) {
		groupsPanel.setRows(groups);
		show("TP_GROUPS_NODE_DESCR", groupsPanel);
	}

	/** A group's users. */
	public void showPortfolioList(List users) {
		usersPanel.fillTable(users);
		show("USERS_NODE_DESCR", usersPanel);
	}

	/** A group's tools. */
	public void showAccountList(List tools) {
		toolsPanel.loadTools(tools);
		show("TOOLS_NODE_DESCR", toolsPanel);
	}

	public void showUserDetails(User user, List markets) {
		userPanel.populateTree(user, markets);
		show("USER_INFO_TITLE", userPanel);
		header.setText(infoKey + ": " + user.getId());
	}

	/** The member's servers on each market and its trading connections. */
	public void showMemberMarketConn(Member2 member) {
		memberConnectionsPanel.setMember(member);
		show("MEMBER_MKT_CONN_NODE_DESCR", memberConnectionsPanel);
	}

	public void showCustomerList(String memberCode, List customers) {
		customersPanel.setCustomers(memberCode, customers);
		show("CUSTOMERS_NODE_DESCR", customersPanel);
	}

	public void showFolioList(String memberCode, List folios) {
		List rows = new java.util.ArrayList();
		for (Iterator it = folios.iterator(); it.hasNext();) {
			Object f = it.next();
			rows.add(f instanceof Folio ? new Object[] { ((Folio) f).getId(), ((Folio) f).getDescription() } : new Object[] { f, "" });
		}
		show("PORTFOLIOS_NODE_DESCR", table(new String[] { "PORTFOLIO_ID_COLUMN_HEADER", "PORTFOLIO_DESCR_COLUMN_HEADER" }, rows));
	}

	public void showOperatorList(String memberCode, List operators) {
		List rows = new java.util.ArrayList();
		for (Iterator it = operators.iterator(); it.hasNext();) {
			Operator o = (Operator) it.next();
			rows.add(new Object[] { o.getId(), o.getDescription(), o.getMarketName() });
		}
		show("OPERATORS_NODE_DESCR", table(new String[] { "OPERATOR_ID_COLUMN_HEADER", "OPERATOR_DESCR_COLUMN_HEADER",
				"OPERATOR_MARKET_COLUMN_HEADER" }, rows));
	}

	public void clearInfoPanel() {
		removeAll();
		infoKey = "";
		validate();
		repaint();
	}

	public void clearInfoSection1() {
		clearInfoPanel();
	}

	/** The connection monitoring: the members' market contexts, asked the first time it shows. */
	public void clearInfoSection2() {
		if (monitoringPane == null) {
			monitoringPane = new ConnectionMonitoringPane(owner);
		}
		show("CONNECTION_MONITORING_NODE_DESCR", monitoringPane);
		monitoringPane.ensureUpdated();
	}

	/** One row of the members' market contexts; the last publishes them. */
	public void updateMemberMarketContext(String row, boolean last) {
		if (monitoringPane != null) {
			monitoringPane.updateMemberMarketContext(row, last);
		}
	}

	public void clearInfoSection3() {
		clearInfoPanel();
	}

	public void clearInfoSection4() {
		clearInfoPanel();
	}

	public void clearInfoSection5() {
		clearInfoPanel();
	}
}
