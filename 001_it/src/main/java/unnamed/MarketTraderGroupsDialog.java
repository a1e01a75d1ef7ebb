package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The trader groups of a market: the market's segment group and its segments, as the server
 * sends them (Inquire.System.MarketSegments, asked when the dialog opens), the members' tree (each
 * member (Member) with the segment group and its users (User2) below it), the selected member's
 * or user's trader groups (TraderGroupPanel) or a member's users (UsersPanel), and the outcome of
 * each trader group change sent from here. The tree's popup adds a trader group, the groups'
 * popup modifies one (TraderGroupDialog).
 */
public class MarketTraderGroupsDialog extends JDialog {

	final DeskAdminToolFrame owner;
	final String toolId;
	final Market market;
	final JLabel segmentGroupLabel = new JLabel();
	final DefaultListModel segments = new DefaultListModel();
	final JTextArea results = new JTextArea(6, 40);
	final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	final JTree tree = new JTree(root);
	final JSplitPane split;
	DefaultMutableTreeNode selectedNode;
	TraderGroupPanel traderGroupPanel;
	TraderGroupDialog traderGroupDialog;

	public MarketTraderGroupsDialog(DeskAdminToolFrame owner, String title, Market market) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.market = market;
		results.setEditable(false);
		root.setUserObject(market.getName());
		tree.setCellRenderer(new TreeNodeIconRenderer(toolId));
		tree.addTreeSelectionListener(e -> {
			if (e.getNewLeadSelectionPath() != null) {
				select((DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent());
			}
		});
		JPopupMenu popup = new JPopupMenu();
		JMenuItem add = new JMenuItem(ResourceBundleRegistry.getString(toolId, "ADD_TRADER_GROUP_POPUP"));
		add.addActionListener(e -> openTraderGroup(null));
		popup.add(add);
		tree.addMouseListener(new TreeNodePopupListener(tree, popup));
		JScrollPane treePane = new JScrollPane(tree);
		treePane.setMinimumSize(new Dimension(200, 200));
		JPanel view = new JPanel();
		view.setPreferredSize(new Dimension(500, 500));
		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, view);
		JPanel bottom = new JPanel(new GridLayout(1, 2));
		bottom.add(new JScrollPane(new JList(segments)));
		bottom.add(new JScrollPane(results));
		JPanel center = new JPanel(new BorderLayout());
		center.add(split, BorderLayout.CENTER);
		center.add(bottom, BorderLayout.SOUTH);
		JButton closeButton = new JButton(ResourceBundleRegistry.getString(toolId, "CLOSE_BUTTON"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(segmentGroupLabel, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setWaitState(true);
		owner.notifyTool(market.getName());
	}

	public String getToolName() {
		return toolId;
	}

	public void setWaitState(boolean waiting) {
		setCursor(waiting ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	/** The market's segment group and the segments its trader groups may trade; the members' tree is built on it. */
	public void setSegments(String segmentGroupKey, String segmentGroupName, List segmentList) {
		segmentGroupLabel.setText(segmentGroupName + " (" + segmentGroupKey + ")");
		segments.clear();
		for (Object segment : segmentList) {
			segments.addElement(segment);
		}
		List groups = new ArrayList();
		groups.add(SegmentGroup.getOrCreate(segmentGroupKey, segmentGroupName, segmentList));
		root.removeAllChildren();
		for (Iterator it = owner.getRootNodes().iterator(); it.hasNext();) {
			Member2 member2 = (Member2) it.next();
			List users = new ArrayList();
			for (Iterator u = usersOf(member2).iterator(); u.hasNext();) {
				users.add(new User2((User) u.next(), false));
			}
			Member member = new Member(member2, groups, users);
			DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode(member);
			memberNode.add(new DefaultMutableTreeNode(groups.get(0)));
			DefaultMutableTreeNode usersNode = new DefaultMutableTreeNode(ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR"));
			for (Iterator u = users.iterator(); u.hasNext();) {
				usersNode.add(new DefaultMutableTreeNode(u.next()));
			}
			memberNode.add(usersNode);
			root.add(memberNode);
		}
		((DefaultTreeModel) tree.getModel()).reload();
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		setWaitState(false);
	}

	/** The users of the member's trading and external groups. */
	private List usersOf(Member2 member) {
		List users = new ArrayList(owner.getPortfolios(member.getMemberCode()));
		users.addAll(owner.getUsersOf(member.getMemberCode()));
		return users;
	}

	/** Shows the node's view: a member's or a user's trader groups, asked of the server, or a member's users. */
	void select(DefaultMutableTreeNode node) {
		selectedNode = node;
		if (traderGroupPanel != null) {
			traderGroupPanel.destroy();
			traderGroupPanel = null;
		}
		Object data = node.getUserObject();
		DefaultMutableTreeNode memberNode = data instanceof User2 ? (DefaultMutableTreeNode) node.getParent().getParent()
				: data instanceof Member ? node : node.getParent() instanceof DefaultMutableTreeNode
				&& ((DefaultMutableTreeNode) node.getParent()).getUserObject() instanceof Member ? (DefaultMutableTreeNode) node.getParent() : null;
		if (memberNode == null) {
			split.setRightComponent(new JPanel());
			return;
		}
		Member member = (Member) memberNode.getUserObject();
		it.brilevik.gatemarket.util.Market marketInfo = InstrumentRegistry.getMarket(market.getName());
		if (data instanceof User2) {
			traderGroupPanel = new TraderGroupPanel(this, toolId, member, marketInfo, (User2) data) {
				@Override
				protected String noMemberMessage() {
					return NO_PRIVATE_TR;
				}
			};
			owner.forwardAction(member.getMember().getMemberCode(), market.getName(), ((User2) data).getUser().getId());
		} else if (data instanceof Member || data instanceof SegmentGroup) {
			traderGroupPanel = new TraderGroupPanel(this, toolId, member, marketInfo, null) {
			};
			owner.forwardAction(member.getMember().getMemberCode(), market.getName(), null);
		} else {
			UsersPanel usersPanel = new UsersPanel(this, toolId, member, marketInfo, null);
			usersPanel.refreshRows(member.getUsers());
			traderGroupPanel = usersPanel;
		}
		split.setRightComponent(traderGroupPanel);
	}

	/** The trader groups the server sent for the selected member or user (TraderGroup). */
	public void showTraderGroups(List traderGroups) {
		if (traderGroupPanel != null) {
			traderGroupPanel.showTraderGroups(traderGroups);
		}
	}

	/** Opens the trader group form on the selected node: a new group (null), or the group to modify. */
	void openTraderGroup(TraderGroup traderGroup) {
		if (selectedNode == null || selectedNode == root) {
			return;
		}
		String title = ResourceBundleRegistry.getString(toolId, traderGroup == null ? "ADD_TRADER_GROUP_POPUP" : "MODIFY_TRADER_GROUP_POPUP");
		traderGroupDialog = new TraderGroupDialog(this, title, selectedNode, market, traderGroup);
		traderGroupDialog.setLocationRelativeTo(this);
		traderGroupDialog.setVisible(true);
	}

	public void selectTraderGroup(TraderGroup traderGroup) {
		openTraderGroup(traderGroup);
	}

	/** Sends the trader group of the form (Submit.System.StoreMemberTradergroup, or StoreUserTradergroup for a user's own). */
	public void addTraderGroup(String member, String users, String marketName, String name, String role, String priority,
			SegmentGroup segmentGroup, String type, boolean isUser, int operation, String connectionId) {
		owner.storeTraderGroup(member, users, marketName, name, role, priority, segmentGroup.getCode(), type, isUser, operation, connectionId);
	}

	/** The outcome of a trader group stored: the form shows it, and the groups are asked again once it is kept. */
	public void onTraderGroupStored(boolean done, String message, String marketName, String member, String traderGroup, String role,
			String priority, String segmentGroup) {
		if (traderGroupDialog != null && traderGroupDialog.isDisplayable()) {
			results.append(marketName + " " + member + " " + traderGroup + ": " + message + "\n");
			traderGroupDialog.showResult(done, message, marketName, member, traderGroup, role, priority, segmentGroup);
		} else {
			showResult(done, marketName + " " + member + " " + traderGroup + ": " + message);
		}
		if (done && selectedNode != null) {
			select(selectedNode);
		}
	}

	/** The outcome of a change, one line each; a refusal is also shown in the error dialog. */
	public void showResult(boolean done, String text) {
		results.append(text + "\n");
		setWaitState(false);
		if (!done) {
			owner.getTool().showErrorDialog(text);
		}
	}
}
