package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The trader groups of a market: the members of the tool's tree, each with the market's segment groups
 * (Inquire.System.MarketSegments, asked when the dialog opens) and its users (active where they hold private trader
 * groups on the market, Inquire.System.UsersWithPrivateTraderGroups); the selected node's view (the members'
 * list, a member's, a segment group's or a user's trader groups: Inquire.System.MemberTraderGroup/UserTraderGroup);
 * the outcome of each answer and change. The tree's popup adds a trader group, the groups' popup modifies or removes
 * one (LeiTraderGroupDialog).
 */
public class TraderGroupsDialog extends JDialog {

	final LeiAdminToolFrame owner;
	final String toolId;
	final Application market;
	/** The market's segment groups, shared by the members' entries. */
	final List segmentGroups = new ArrayList();
	/** The trader groups of the answer being received. */
	final List received = new ArrayList();
	final JTextArea results = new JTextArea(5, 40);
	final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	final JTree tree = new JTree(root);
	final JSplitPane split;
	DefaultMutableTreeNode selectedNode;
	AbstractGroupPanel groupPanel;
	LeiTraderGroupDialog traderGroupDialog;

	public TraderGroupsDialog(LeiAdminToolFrame owner, String title, Application market) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.market = market;
		results.setEditable(false);
		root.setUserObject(ResourceBundleRegistry.getString(toolId, "COMPANIES_NODE_DESCR"));
		for (Iterator it = owner.getTreeChildren().iterator(); it.hasNext();) {
			Catalog member = (Catalog) it.next();
			MemberEntry entry = new MemberEntry(member, segmentGroups);
			DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode(entry);
			DefaultMutableTreeNode usersNode = new DefaultMutableTreeNode(ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
			for (Iterator u = owner.getMembersOf(member.getCategory()).iterator(); u.hasNext();) {
				Account account = (Account) u.next();
				entry.addUser(account);
				usersNode.add(new DefaultMutableTreeNode(new TraderGroupUser(account, false)));
			}
			memberNode.add(usersNode);
			root.add(memberNode);
		}
		tree.setCellRenderer(new TradingTreeCellRenderer(toolId));
		tree.addTreeSelectionListener(e -> select((DefaultMutableTreeNode) e.getPath().getLastPathComponent()));
		JPopupMenu popup = new JPopupMenu();
		JMenuItem add = new JMenuItem(ResourceBundleRegistry.getString(toolId, "ADD_TRADER_GROUP_POPUP"));
		add.addActionListener(e -> openTraderGroupDialog(null));
		popup.add(add);
		tree.addMouseListener(new TreeNodePopupListener(tree, popup));
		JScrollPane treePane = new JScrollPane(tree);
		treePane.setMinimumSize(new Dimension(200, 200));
		JPanel view = new JPanel();
		view.setPreferredSize(new Dimension(500, 500));
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, view);
		JPanel center = new JPanel(new BorderLayout());
		center.add(split, BorderLayout.CENTER);
		center.add(new JScrollPane(results), BorderLayout.SOUTH);
		JButton closeButton = new JButton(ResourceBundleRegistry.getString(toolId, "CLOSE_BUTTON"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		owner.openTool(market.getName());
	}

	public String getResourceBundleName() {
		return toolId;
	}

	/**
	 * Shows the node's view: the members' list, or a member's, segment group's or user's trader groups, asked of
	 * the server; a member's own or a segment group's also ask which of its users hold private groups.
	 */
	void select(DefaultMutableTreeNode node) {
		selectedNode = node;
		if (groupPanel != null) {
			groupPanel.destroy();
		}
		received.clear();
		Object data = node.getUserObject();
		Object parent = node.getParent() == null ? null : ((DefaultMutableTreeNode) node.getParent()).getUserObject();
		Object grandParent = node.getParent() == null || node.getParent().getParent() == null ? null
				: ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject();
		MemberEntry member = data instanceof MemberEntry ? (MemberEntry) data : parent instanceof MemberEntry ? (MemberEntry) parent
				: grandParent instanceof MemberEntry ? (MemberEntry) grandParent : null;
		if (node == root) {
			LeiMemberListPanel list = new LeiMemberListPanel(this, toolId, null, market, null);
			List members = new ArrayList();
			for (int i = 0; i < root.getChildCount(); i++) {
				members.add(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject());
			}
			list.refreshRows(members);
			groupPanel = list;
		} else if (data instanceof TraderGroupUser) {
			groupPanel = new MemberGroupPanel(this, toolId, member, market, (TraderGroupUser) data) {
				@Override
				protected String getNoMemberMessage() {
					return NO_PRIVATE_TR;
				}
			};
			owner.handleServerMessage(member.getCode(), market.getName(), ((TraderGroupUser) data).getAccount().getId());
		} else if (data instanceof SegmentGroup) {
			groupPanel = new SegmentGroupPanel(this, toolId, member, market, null, (SegmentGroup) data) {
				@Override
				protected String getNoMemberMessage() {
					return NO_SEGM_TR;
				}
			};
			owner.handleServerMessage(member.getCode(), market.getName(), null);
			owner.handleMessage(market.getName(), member);
		} else if (data instanceof MemberEntry) {
			groupPanel = new MemberGroupPanel(this, toolId, member, market, null);
			owner.handleServerMessage(member.getCode(), market.getName(), null);
			owner.handleMessage(market.getName(), member);
		} else {
			groupPanel = new PlaceholderPanel(this, toolId, member, market, null);
		}
		split.setRightComponent(groupPanel);
	}

	/** One segment group of the market, under each member; the flag closes the list (its last row, or a failure). */
	public void addSegmentNode(SegmentGroup segmentGroup, boolean last) {
		if (segmentGroup != null && !segmentGroups.contains(segmentGroup)) {
			segmentGroups.add(segmentGroup);
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode memberNode = (DefaultMutableTreeNode) root.getChildAt(i);
				memberNode.insert(new DefaultMutableTreeNode(segmentGroup), segmentGroups.size() - 1);
				((DefaultTreeModel) tree.getModel()).nodeStructureChanged(memberNode);
			}
		}
		if (last) {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	public void showMarketSegmentsResult(boolean done, String message) {
		showResult(done, market.getName() + ": " + message);
	}

	/**
	 * The trader groups of the selected node, by segment group, as they arrive; with the last the view shows them (a
	 * segment group's view its own).
	 */
	public void updateDetailData(Map groupsBySegmentGroup, boolean last) {
		for (Iterator it = groupsBySegmentGroup.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (!(groupPanel instanceof SegmentGroupPanel) || ((SegmentGroupPanel) groupPanel).sgmGroup.getCode().equals(entry.getKey())) {
				for (Iterator g = ((List) entry.getValue()).iterator(); g.hasNext();) {
					Object group = g.next();
					if (!received.contains(group)) {
						received.add(group);
					}
				}
			}
		}
		if (last && groupPanel != null) {
			groupPanel.showTraderGroups(new ArrayList(received));
			received.clear();
		}
	}

	public void showTraderGroupsResult(boolean done, String message) {
		if (!done) {
			showResult(done, message);
		}
	}

	/** A user of the member who holds a private trader group on the market: its node shows active. */
	public void markUserPrivate(String member, String marketName, String userName) {
		if (userName == null) {
			return;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode memberNode = (DefaultMutableTreeNode) root.getChildAt(i);
			MemberEntry entry = (MemberEntry) memberNode.getUserObject();
			if (!entry.getName().equals(member) && !entry.getCode().equals(member)) {
				continue;
			}
			DefaultMutableTreeNode usersNode = (DefaultMutableTreeNode) memberNode.getLastChild();
			for (int u = 0; u < usersNode.getChildCount(); u++) {
				DefaultMutableTreeNode userNode = (DefaultMutableTreeNode) usersNode.getChildAt(u);
				if (userName.equals(userNode.getUserObject().toString())) {
					((TraderGroupUser) userNode.getUserObject()).setActive(true);
					((DefaultTreeModel) tree.getModel()).nodeChanged(userNode);
				}
			}
		}
	}

	/** Opens the trader group form on the selected node: a new group (null), or the group to modify. */
	public void openTraderGroupDialog(TraderGroup traderGroup) {
		if (selectedNode == null || selectedNode == root || !(selectedNode.getUserObject() instanceof MemberEntry
				|| selectedNode.getUserObject() instanceof SegmentGroup || selectedNode.getUserObject() instanceof TraderGroupUser)) {
			return;
		}
		String title = ResourceBundleRegistry.getString(toolId, traderGroup == null ? "ADD_TRADER_GROUP_POPUP" : "MODIFY_TRADER_GROUP_POPUP");
		traderGroupDialog = new LeiTraderGroupDialog(this, title, selectedNode, market.getName(), traderGroup);
		traderGroupDialog.setLocationRelativeTo(this);
		traderGroupDialog.setVisible(true);
	}

	/** Sends the form's trader group (Submit.System.StoreMemberTradergroup, or StoreUserTradergroup for a user's own). */
	public void updateTraderGroup(String member, String userId, String marketId, String name, String role, String priority,
			SegmentGroup segmentGroup) {
		owner.notifyToolUpdate(member, userId, marketId, name, role, priority, segmentGroup.getCode());
	}

	/** Removes a trader group (Submit.System.RemoveMemberTradergroup, or RemoveUserTradergroup for a user's own). */
	public void deleteTraderGroup(String marketName, String member, String userId, String traderGroup) {
		owner.handleUpdate(marketName, member, userId, traderGroup);
	}

	/** Asks a confirmation, the dialog blocked until it is answered; the caller listens to the answer. */
	public JOptionPane showConfirmDialog(String message) {
		setBusy(false);
		JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		JDialog confirm = pane.createDialog(this, getTitle());
		confirm.setModal(false);
		confirm.setVisible(true);
		return pane;
	}

	/** Frees (true) or blocks (false) the dialog's input. */
	public void setBusy(boolean enabled) {
		ToolFrame.setWaitState(this, enabled);
	}

	/** The outcome of a trader group stored: the form shows it, and once kept the node's groups are asked again. */
	public void onTraderGroupUpdated(boolean done, String message, String marketName, String member, String traderGroup,
			String role, String priority, String segmentGroup) {
		String text = marketName + " " + member + " " + traderGroup + ": " + message;
		if (traderGroupDialog != null && traderGroupDialog.isDisplayable()) {
			results.append(text + "\n");
			traderGroupDialog.showResult(done, message, member, marketName, traderGroup, role, priority, segmentGroup);
		} else {
			showResult(done, text);
		}
		reselect(done);
	}

	/** The outcome of a trader group removed; once gone the node's groups are asked again. */
	public void showRemovalResult(boolean done, String message, String marketName, String member, String user,
			String traderGroup) {
		setBusy(true);
		showResult(done, marketName + " " + member + " " + traderGroup + ": " + message);
		reselect(done);
	}

	private void reselect(boolean done) {
		if (done && selectedNode != null) {
			select(selectedNode);
		}
	}

	/** One line a result; a refusal also in the tool's error dialog. */
	void showResult(boolean done, String text) {
		results.append(text + "\n");
		setCursor(Cursor.getDefaultCursor());
		if (!done) {
			owner.getTool().showInfoDialog(text);
		}
	}
}
