package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The trader groups of a market: its segment groups (Inquire.System.MarketSegments, asked when
 * the dialog opens), the members of the tool's tree with the users that hold private trader
 * groups, the selected member's trader groups by role (Inquire.System.MemberTraderGroup) and the
 * outcome of each answer and change.
 */
public class TraderGroupsDialog extends JDialog {

	final LeiAdminToolFrame owner;
	final String toolId;
	final Application market;
	final DefaultListModel segmentGroups = new DefaultListModel();
	final DefaultListModel traderGroups = new DefaultListModel();
	final JTextArea results = new JTextArea(5, 40);
	final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	final JTree tree = new JTree(root);
	MemberEntry selected;

	public TraderGroupsDialog(LeiAdminToolFrame owner, String title, Application market) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.market = market;
		results.setEditable(false);
		root.setUserObject(market.getName());
		for (Iterator it = owner.getTreeChildren().iterator(); it.hasNext();) {
			root.add(new DefaultMutableTreeNode(new MemberEntry((Catalog) it.next(), new java.util.ArrayList())));
		}
		tree.addTreeSelectionListener(e -> select((DefaultMutableTreeNode) e.getPath().getLastPathComponent()));
		JPanel right = new JPanel(new GridLayout(2, 1));
		right.add(new JScrollPane(new JList(segmentGroups)));
		right.add(new JScrollPane(new JList(traderGroups)));
		JPanel center = new JPanel(new BorderLayout());
		center.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right), BorderLayout.CENTER);
		center.add(new JScrollPane(results), BorderLayout.SOUTH);
		JButton closeButton = new JButton(ResourceBundleRegistry.getString(toolId, "CLOSE_BUTTON"));
		closeButton.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		owner.openTool(market.getId());
	}

	/** A member's node asks for its trader groups and for its users' private ones. */
	void select(DefaultMutableTreeNode node) {
		if (!(node.getUserObject() instanceof MemberEntry)) {
			return;
		}
		selected = (MemberEntry) node.getUserObject();
		traderGroups.clear();
		owner.handleServerMessage(selected.getCode(), market.getId(), null);
		owner.handleMessage(market.getId(), selected);
	}

	/** One segment group of the market; the flag closes the list (its last row, or a failure). */
	public void addSegmentNode(SegmentGroup segmentGroup, boolean last) {
		if (segmentGroup != null && !segmentGroups.contains(segmentGroup)) {
			segmentGroups.addElement(segmentGroup);
		}
		if (last) {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	public void showMarketSegmentsResult(boolean done, String message) {
		showResult(done, market.getName() + ": " + message);
	}

	/** The selected member's trader groups, by role. */
	public void updateDetailData(Map groupsByRole, boolean last) {
		for (Iterator it = groupsByRole.values().iterator(); it.hasNext();) {
			for (Iterator g = ((List) it.next()).iterator(); g.hasNext();) {
				Object group = g.next();
				if (!traderGroups.contains(group)) {
					traderGroups.addElement(group);
				}
			}
		}
	}

	public void showTraderGroupsResult(boolean done, String message) {
		showResult(done, message);
	}

	/** A user of the member who holds a private trader group on the market, under the member's node. */
	public void markUserPrivate(String member, String marketName, String userName) {
		if (userName == null) {
			return;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode memberNode = (DefaultMutableTreeNode) root.getChildAt(i);
			MemberEntry entry = (MemberEntry) memberNode.getUserObject();
			if (entry.getName().equals(member) || entry.getCode().equals(member)) {
				memberNode.add(new DefaultMutableTreeNode(userName));
				((DefaultTreeModel) tree.getModel()).nodeStructureChanged(memberNode);
			}
		}
	}

	/** The outcome of a trader group stored; once kept the member's groups are asked again. */
	public void onTraderGroupUpdated(boolean done, String message, String marketName, String member, String traderGroup,
			String role, String priority, String segmentGroup) {
		showResult(done, marketName + " " + member + " " + traderGroup + ": " + message);
		reselect(done);
	}

	/** The outcome of a trader group removed; once gone the member's groups are asked again. */
	public void showRemovalResult(boolean done, String message, String marketName, String member, String user,
			String traderGroup) {
		showResult(done, marketName + " " + member + " " + traderGroup + ": " + message);
		reselect(done);
	}

	private void reselect(boolean done) {
		if (done && selected != null) {
			traderGroups.clear();
			owner.handleServerMessage(selected.getCode(), market.getId(), null);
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
