package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the Excel listener's tree: the root, a member, a member's user and class, and under
 * it the class's subscription (a leaf, whose data is its SubscriptionClass). A node is starred
 * while its data is not yet loaded (dirty); a leaf may stand for a data source still to be made.
 */
public class XLSTreeNode extends DefaultMutableTreeNode {

	public static final int ROOT = 0;

	public static final int GROUP = 1;

	public static final int USER = 2;

	public static final int LEAF = 3;

	/** A member's node. */
	public static final int MEMBER_NODE = GROUP;

	/** A member's user and class node. */
	public static final int USER_NODE = USER;

	private final int type;

	private final String label;

	private boolean dirty = true;

	private boolean newDataSource;

	public XLSTreeNode(String label, int type) {
		this(label, label, type);
	}

	/** A node of the data given, whose label is the data's text. */
	public XLSTreeNode(Object data, int type) {
		this(data, String.valueOf(data), type);
	}

	public XLSTreeNode(Object data, String label, int type) {
		super(data, type != LEAF);
		this.label = label;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public Object getNodeData() {
		return getUserObject();
	}

	@Override
	public XLSTreeNode getParent() {
		return (XLSTreeNode) super.getParent();
	}

	public boolean isStarred() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setLeaf(boolean leaf) {
		setAllowsChildren(!leaf);
	}

	public boolean isNewDataSource() {
		return newDataSource;
	}

	public void setNewDataSource(boolean newDataSource) {
		this.newDataSource = newDataSource;
	}

	@Override
	public String toString() {
		return label;
	}
}
