package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

public class DualTreePanel extends JPanel implements DataComponent {

	Map intNameToExtName;
	private List tempHiddenList;
	private static final int ALL_ROWS = -2;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;

	private JPanel tabPanel;
	private JButton addAllButton;
	private JButton addButton;
	private JButton removeButton;
	private JButton removeAllButton;
	private JButton upButton;
	private JButton downButton;

	JTree visibleList;
	JTree hiddenList;
	private JPanel visibleListPanel;
	private JPanel hiddenListPanel;
	private JPanel addRemoveButtonPanel;
	private JPanel upDownButtonPanel;
	private JScrollPane visibleListScrollPane;
	private JScrollPane hiddenListScrollPane;

	///////////////////////////////////////////////////
	// helper methods
	///////////////////////////////////////////////////

	public JTree getVisibleList() {
		return visibleList;
	}

	public JTree getHiddenList() {
		return hiddenList;
	}

	///////////////////////////////////////////////////
	// DataComponent implementation
	///////////////////////////////////////////////////

	public JComponent getComponent() {
		return this;
	}

	/* Mappa con i valori da mostrare e quelli da non
	 * mostrare... */
	public Map getData() {
		List visible = leafUserObjects(visibleList.getModel());
		List hidden = leafUserObjects(hiddenList.getModel());
		Map map = new HashMap();
		// Empty results are replaced by the shared immutable empty list, which callers must not
		// modify.
		map.put("visible", (visible != null && !visible.isEmpty()) ? visible : java.util.Collections.EMPTY_LIST);
		map.put("hidden", (hidden != null && !hidden.isEmpty()) ? hidden : java.util.Collections.EMPTY_LIST);
		return map;
	}

	/* ritorna la lista degli user object delle foglie dell'albero */
	private List leafUserObjects(TreeModel tree_model) {
		/* ritorna semplicemente le tree-node-value delle foglie dell'albero */
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree_model.getRoot();
		Enumeration enumeration = root.preorderEnumeration();
		List list = new ArrayList();
		while(enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			// The root is left out even when it has no children, so an empty tree gives an empty
			// list.
			if(tree_model.isLeaf(node) && root != node) {
				list.add(node.getUserObject());
			}
		}
		return list;
	}

	/* lascio vuoto */
	public void setData(Map data) {}

	/** sets the models of both trees */
	public void setModels(TreeModel tr_mod1, TreeModel tr_mod2) {
		visibleList.setModel(tr_mod1);
		hiddenList.setModel(tr_mod2);
		configureTree(visibleList);
		configureTree(hiddenList);
	}

	/** configures the tree: hides the root, removes the node icons,
	 *  makes the renderer transparent, expands the root and sets the font */
	private void configureTree(JTree tree) {
		tree.setEditable(false);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// The cast assumes the tree still uses the default renderer.
		DefaultTreeCellRenderer decorator = (DefaultTreeCellRenderer) tree.getCellRenderer();
		decorator.setLeafIcon(null);
		decorator.setClosedIcon(null);
		decorator.setOpenIcon(null);
		decorator.setOpaque(false);
		// This must run after setModel, since the root is hidden and the tree would otherwise show
		// nothing.
		tree.expandPath(new TreePath(tree.getModel().getRoot()));
		// containerSettings must already be set, so this runs only after the constructor has
		// assigned it.
		tree.setFont(containerSettings.getFont());	
	}

	///////////////////////////////////////////////////
	// Dual Tree Panel Methods ...
	///////////////////////////////////////////////////

	public DualTreePanel(ContainerSettings containerSettings, TextSettings textSettings) {
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		tabPanel = new JPanel();
		// buildLayout adds components to tabPanel, so tabPanel has to be created before it.
		buildLayout(containerSettings, textSettings);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		/* TitledBorder e' il bordo sopra il pannello con scritto il titolo
		 * + tipo di bordo (TitledBorder e' uno dei tipi di bordo disponili) */
		TitledBorder content_border = new TitledBorder(textSettings.getColumnTabsTitle());
		tabPanel.setBorder(content_border);
		/* dimensioni: setto tutti e 3 i seguenti metodi */
		Dimension dim = new Dimension(550, 320);
		tabPanel.setMaximumSize(dim);
		tabPanel.setPreferredSize(dim);
		tabPanel.setMinimumSize(dim);
		add(tabPanel);
		intNameToExtName = new TreeMap();
		tempHiddenList = new LinkedList();
	}

	/** builds the trees, the buttons and their layout */
	private void buildLayout(ContainerSettings containerSettings, TextSettings textSettings) {
		visibleListPanel    = new JPanel();
		visibleListScrollPane = new JScrollPane();
		visibleList         = new JTree();
		visibleList.setFont(containerSettings.getFont());
		// Contiguous selection keeps the block logic in moveUpOrDown consistent.
		visibleList.getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		upButton            = new JButton();
		downButton          = new JButton();
		hiddenListPanel     = new JPanel();
		hiddenListScrollPane  = new JScrollPane();
		hiddenList          = new JTree();
		hiddenList.setFont(containerSettings.getFont());
		hiddenList.getSelectionModel().setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		addRemoveButtonPanel = new JPanel();
		removeButton        = new JButton();
		addAllButton        = new JButton();
		addButton           = new JButton();
		removeAllButton     = new JButton();
		upDownButtonPanel   = new JPanel();
		tabPanel.setLayout(new BorderLayout());
		visibleListPanel.setLayout(new GridBagLayout());
		visibleListScrollPane.setFont(containerSettings.getFont());
		visibleListScrollPane.setBorder(new TitledBorder(null,textSettings.getColumnTabsVisibleList(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
		visibleListScrollPane.setMaximumSize(new Dimension(200, 250));
		visibleListScrollPane.setMinimumSize(new Dimension(200, 250));
		visibleListScrollPane.setPreferredSize(new Dimension(200, 250));
		visibleListScrollPane.setViewportView(visibleList);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		visibleListPanel.add(visibleListScrollPane, gridBagConstraints1);
		upButton.setFont(containerSettings.getFont());
		upButton.setText(textSettings.getColumnTabsMoveUp());
		upButton.addActionListener(new MoveUpActionListener(this));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0; gridBagConstraints2.gridy = 1;
		gridBagConstraints2.ipadx = 13;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		/* 4 int: Insets with top, left, bottom, and right dimensions */
		gridBagConstraints2.insets = new Insets(2, 6, 1, 1);
		visibleListPanel.add(upButton, gridBagConstraints2);
		downButton.setFont(containerSettings.getFont());
		downButton.setText(textSettings.getColumnTabsMoveDown());
		downButton.addActionListener(new MoveDownActionListener(this));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1; gridBagConstraints3.gridy = 1;
		gridBagConstraints3.insets = new Insets(2, 1, 1, 6);
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		visibleListPanel.add(downButton, gridBagConstraints3);
		tabPanel.add(visibleListPanel, BorderLayout.WEST);
		hiddenListScrollPane.setBorder(new TitledBorder(null, textSettings.getColumnTabsHiddenList(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
		hiddenListScrollPane.setFont(containerSettings.getFont());
		hiddenListScrollPane.setMaximumSize(new Dimension(200, 250));
		hiddenListScrollPane.setMinimumSize(new Dimension(200, 250));
		hiddenListScrollPane.setPreferredSize(new Dimension(200, 250));
		hiddenListScrollPane.setViewportView(hiddenList);
		hiddenListPanel.add(hiddenListScrollPane);
		tabPanel.add(hiddenListPanel, BorderLayout.EAST);
		addRemoveButtonPanel.setLayout(new GridBagLayout());
		removeButton.setFont(containerSettings.getFont());
		removeButton.setText(textSettings.getColumnTabsHide());
		removeButton.addActionListener(new RemoveActionListener(this));
		removeButton.setMaximumSize(new Dimension(90, 25));
		removeButton.setMinimumSize(new Dimension(90, 25));
		removeButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0; gridBagConstraints4.gridy = 2;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.insets = new Insets(1, 14, 0, 14);
		addRemoveButtonPanel.add(removeButton, gridBagConstraints4);
		addAllButton.setFont(containerSettings.getFont());
		addAllButton.setText(textSettings.getColumnTabsShowAll());
		addAllButton.addActionListener(new AddAllActionListener(this));
		addAllButton.setMaximumSize(new Dimension(90, 25));
		addAllButton.setMinimumSize(new Dimension(90, 25));
		addAllButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0; gridBagConstraints5.gridy = 0;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new Insets(0, 14, 15, 14);
		addRemoveButtonPanel.add(addAllButton, gridBagConstraints5);
		addButton.setFont(containerSettings.getFont());
		addButton.setText(textSettings.getColumnTabsShow());
		addButton.addActionListener(new AddActionListener(this));
		addButton.setMaximumSize(new Dimension(90, 25));
		addButton.setMinimumSize(new Dimension(90, 25));
		addButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0; gridBagConstraints6.gridy = 1;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new Insets(0, 14, 1, 14);
		addRemoveButtonPanel.add(addButton, gridBagConstraints6);
		removeAllButton.setFont(containerSettings.getFont());
		removeAllButton.setText(textSettings.getColumnTabsHideAll());
		removeAllButton.addActionListener(new RemoveAllActionListener(this));
		removeAllButton.setMaximumSize(new Dimension(90, 25));
		removeAllButton.setMinimumSize(new Dimension(90, 25));
		removeAllButton.setPreferredSize(new Dimension(90, 25));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0; gridBagConstraints7.gridy = 3;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.insets = new Insets(15, 14, 0, 14);
		addRemoveButtonPanel.add(removeAllButton, gridBagConstraints7);
		tabPanel.add(addRemoveButtonPanel, BorderLayout.CENTER);
		upDownButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		tabPanel.add(upDownButtonPanel, BorderLayout.SOUTH);
	}

	/** Sorts the children of the DefaultMutableTreeNode recursively with a NodeComparator */
	@SuppressWarnings("unchecked")
	void sortChildren(DefaultMutableTreeNode node) {
		List list = new ArrayList();
		Enumeration children = node.children();
		while(children.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			list.add(child);
		}
		// The comparator receives this panel, so the ordering may depend on the panel's state.
		Collections.sort(list, new NodeComparator(this));
		/* we cleaned the children */
		node.removeAllChildren();
		// Children are reinserted in sorted order; calling add on a node that is already attached
		// would detach it first, which is why all children are removed before.
		for(int i = 0; i < list.size(); i++) {
			/* we place the new children */
			node.add((MutableTreeNode) list.get(i));
		}
		for(int i = 0; i < list.size(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)list.get(i);
			this.sortChildren(child);
		}
	}

	/** From 'source' to 'destination'
	 * @param source we want to move FROM it
	 * @param destination to move TO it */
	void moveSelected(JTree source, JTree destination) {
		List sel_path_list = getShallowestSelectedPaths(source);
		if(sel_path_list == null) {
			return;
		}
		/* backwards */
		for (int index = sel_path_list.size() - 1; index >= 0; index--) {
			TreePath tree_path = (TreePath) sel_path_list.get(index);
			if (tree_path != null) {
				moveNode(source, destination, tree_path);
			}
		}
	}

	/** Returns the selected paths of the 'tree' that lie on the
	 * shallowest selected level; null if nothing is selected */
	private static List getShallowestSelectedPaths(JTree tree) {
		TreePath[] tree_paths = tree.getSelectionPaths();
		if (tree_paths == null) {
			return null;
		}
		/* Check each TreePath to find the shallowest one */
		int sh_nod = Integer.MAX_VALUE;
		for (int i = 0; i < tree_paths.length; i++) {
			TreePath tree_path = tree_paths[i];
			// A null path counts as infinitely deep, so it never sets the shallowest level.
			sh_nod = Math.min(sh_nod, (tree_path != null) ? tree_path.getPathCount() : Integer.MAX_VALUE);
		}
		/* now fill up the paths with the same level */
		List result = new ArrayList();
		// We need to ignore the deeper ones
		for (int i = 0; i < tree_paths.length; i++) {
			TreePath tree_path = tree_paths[i];
			// Only the shallowest paths are kept, since moving an ancestor already carries along
			// its selected descendants.
			if (tree_path.getPathCount() == sh_nod) {
				result.add(tree_path);
			}
		}
		return result;
	}

	/* moves one node and then fixes the selection in both trees */
	private void moveNode(JTree source, JTree destination, TreePath tree_path) {
		DefaultMutableTreeNode src_nod = (DefaultMutableTreeNode) tree_path.getLastPathComponent();
		DefaultMutableTreeNode source_parent = (DefaultMutableTreeNode) src_nod.getParent();
		int node_index = source.getModel().getIndexOfChild(source_parent, src_nod);
		TreePath dest_tree_path = destination.getSelectionPath();
		DefaultMutableTreeNode dest_nod = null;
		if(dest_tree_path != null) {
			dest_nod = (DefaultMutableTreeNode) dest_tree_path.getLastPathComponent();
		}
		/* ecco la riga importante con tutta la logica */
		int next_selected = this.moveNodeToModel((DefaultTreeModel) source.getModel(), (DefaultTreeModel) destination.getModel(), src_nod, dest_nod);
		DefaultMutableTreeNode new_parent;
		if(next_selected != -1) {
			// A non-negative index means that dest_nod was matched under the same parent, so
			// dest_nod is not null here.
			new_parent = (DefaultMutableTreeNode) dest_nod.getParent();
			/* keep the index inside the children of the new parent */
			while(next_selected >= new_parent.getChildCount()) {
				next_selected--;
			}
			/* --> (next element of) */
			if(next_selected >= 0){
				Object select_next = destination.getModel().getChild(new_parent, next_selected);
				destination.setSelectionPath(new TreePath(new_parent.getPath()).pathByAddingChild(select_next));
			}
		}
		/* after the removal select the node now at the old index, or the parent */
		while(node_index >= source_parent.getChildCount()){
			node_index--;
		}
		if(node_index == -1) {
			source.setSelectionPath(new TreePath(source_parent.getPath()));
		}
		else {
			Object select = source.getModel().getChild(source_parent, node_index);
			source.setSelectionPath(new TreePath(source_parent.getPath()).pathByAddingChild(select));
		}
	}

	/** Moves the selection 'tree' up or down
	 * @param tree (in) tree to move in UP or DOWN order */
	void moveUpOrDown(JTree tree, boolean up) {
		List sel_path_list = getShallowestSelectedPaths(tree);
		if((sel_path_list == null) || sel_path_list.isEmpty()) {
			return;
		}
		DefaultMutableTreeNode parent = null;
		Object child_parent_object = null;
		int min_index = Integer.MAX_VALUE;
		int max_index = -1;
		for (Iterator iter = sel_path_list.iterator(); iter.hasNext();) {
			TreePath tree_path = (TreePath) iter.next();
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) tree_path.getLastPathComponent();
			// This assumes that every kept path shares one parent; the parent of the last path is
			// the one used below.
			parent = (DefaultMutableTreeNode) child.getParent();
			int index = tree.getModel().getIndexOfChild(parent, child);
			min_index = Math.min(index, min_index);
			max_index = Math.max(index, max_index);
		}
		// The block is already at the edge, so nothing can move past it.
		if(up && (min_index == 0)) {
			return;
		}
		if(!up && (max_index == parent.getChildCount() - 1)) {
			return;
		}
		/* The neighbouring child to move and its new index */
		int switch_index1 = (up ? min_index : max_index) + (up ? -1 : 1);
		int switch_index2 = (up ? max_index : min_index);
		/* Perform the actual switch */
		DefaultMutableTreeNode temp = (DefaultMutableTreeNode) parent.getChildAt(switch_index1);
		parent.remove(temp);
		parent.insert(temp, switch_index2); // varia l'ordine
		((DefaultTreeModel) tree.getModel()).reload(parent);
		// Mark the moved items as selected again
		TreePath[] new_paths = (TreePath[]) sel_path_list.toArray(new TreePath[0]);
		tree.setSelectionPaths(new_paths);
		// Also make sure the scroll pane scrolls us to this new position
		tree.scrollPathToVisible(up ? new_paths[0] : new_paths[new_paths.length - 1]);
	}

	/**  maps each internal name to the external name at the same position */
	private void mapNames(List ext_nam, List int_nam) {
		if(ext_nam == null || int_nam == null) {
			return;
		}
		// Pairs the two lists by position; int_nam must be at least as long as ext_nam, and a
		// repeated internal name keeps the last external name.
		for (int i = 0; i < ext_nam.size(); i++) {
			intNameToExtName.put(int_nam.get(i), ext_nam.get(i));
		}	
	}

	/** Moves the node FROM the model 'source' TO the model 'destination',
	 * while removing any empty nodes that the node leaves behind
	 * @param source we want to move FROM it
	 * @param destination to move TO it
	 * @param nodeToMove the node to move
	 * @param attach_after in the destination model, the node at whose index
	 *        our nodeToMove is inserted; null to append it
	 * @return (int) the index where the node was inserted; -1 if it was appended */
	final int moveNodeToModel(DefaultTreeModel source, DefaultTreeModel destination,
			DefaultMutableTreeNode nodeToMove, DefaultMutableTreeNode attach_after) {
		DefaultMutableTreeNode fake_root = null;
		/* Steps through the path to find or create a corresponding matching node */
		TreeNode[] nodes = nodeToMove.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) destination.getRoot();
		/* Finding or creating the corresponding nodes */
		for (int j = 1; j < nodes.length - 1; j++) {
			DefaultMutableTreeNode step = (DefaultMutableTreeNode) nodes[j];
			int child_index = indexOfUserObject(node, step);
			if (child_index == -1) {
				// A clone of the user object is made because the source ancestor stays in the
				// source tree; only the leaf or subtree being moved changes owner.
				step = new DefaultMutableTreeNode(step.getUserObject());
				node.add(step); // It's a clone
				// Records the parent of the clone so the reload below refreshes from the highest
				// newly created node; it is set only for the first clone, and once a clone
				// exists every deeper step clones too.
				if (fake_root == null) {
					fake_root = node;
				}
				node = step;
			}
			else {
				node = (DefaultMutableTreeNode) node.getChildAt(child_index);
			}
		}
		nodeToMove = (DefaultMutableTreeNode) nodes[nodes.length - 1];
		/* Removing the node from its old location */
		TreeNode oldParent = nodeToMove.getParent();
		// The old parent is taken before removal, because afterwards nodeToMove has no parent and
		// source.reload must start from where the node was.
		removeNodeAndEmptyParents(nodeToMove);
		/* the index where the node is placed */
		int index = -1;
		if(attach_after != null) {
			// The index is looked up among the children of the destination parent by user object,
			// so it is -1 when the selected destination node sits under a different parent.
			index = indexOfUserObject(node, attach_after);
		}
		insertNode(node, nodeToMove, index);
		/* Refreshing the affected parts of the source and destination models */
		source.reload(oldParent);
		destination.reload((fake_root != null) ? fake_root : node);
		/* ora devo evitare che resti chiusa la hidden list
		 * o la visible list... */
		if(hiddenList.getRowCount() == 0) {
			hiddenList.expandPath(new TreePath(hiddenList.getModel().getRoot()));
		}
		if(visibleList.getRowCount() == 0) {
			visibleList.expandPath(new TreePath(visibleList.getModel().getRoot()));
		}
		return index;
	}

	/* dato un parent e un child, cerca tra i figli del primo quello
	 * con lo user object uguale (equals) a quello del secondo. Ritorna
	 * l'indice di dov'e', -1 se non c'e' */
	private static int indexOfUserObject(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
		boolean found = false;
		int i = 0;
		// Advances i only on a mismatch, so when the loop stops on a match i is still that child's
		// index; user objects are compared with equals, so a child with a null user object throws.
		for(; i < parent.getChildCount() && !found; i += (found = ((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject().equals(child.getUserObject())) ? 0 : 1);
		return found ? i : -1;
	}

	/* we remove the node and then follow the parents backwards
	 * to remove any parents left empty
	 * @param toRemove the node to be removed */
	private void removeNodeAndEmptyParents(DefaultMutableTreeNode toRemove) {
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) toRemove.getParent();
		toRemove.removeFromParent();
		// Climbs while ancestors are left without children, but stops below the root so the root
		// is never removed.
		if(parent.isLeaf() && (parent.getParent() != null)) {
			removeNodeAndEmptyParents(parent);
		}
	}

	/** Inserts a node
	 * @param harbor insert here the "leaf" node
	 * @param leaf insert me into harbor */
	private void insertNode(DefaultMutableTreeNode harbor, DefaultMutableTreeNode leaf, int attach_after) {
		// If the harbor already holds a child with the same user object, the two are merged
		// instead of being inserted side by side.
		int child_index = indexOfUserObject(harbor, leaf);
		if (child_index == -1) {
			/* No existing child found. Clean insert. */
			if (attach_after == -1) {
				harbor.add(leaf);
			}
			else {
				// The node goes in at the index of the matched destination node, which pushes that
				// node one place down.
				harbor.insert(leaf, attach_after);
			}
		}
		else {
			/* Merge with the child found */
			DefaultMutableTreeNode substitute = (DefaultMutableTreeNode) harbor.getChildAt(child_index);
			/* Inserting all children if any that we don't already have:
			 * Note: below "while" true if "leaf" is not a leaf but has children */
			while (!leaf.isLeaf()) {
				// Each recursive call moves the first child out of leaf and into substitute, so
				// leaf loses one child per pass and the loop ends once leaf has no children left.
				insertNode(substitute, (DefaultMutableTreeNode) leaf.getFirstChild(), -1);
			}
			leaf.removeFromParent();
		}
	}

	/** Moves every node of 'source' to 'destination' */
	void moveAll(JTree source, JTree destination) {
		source.setSelectionInterval(0, source.getRowCount() - 1);
		moveSelected(source, destination);
	}

	/** Keeps the hidden tree in name order after nodes were moved into it */
	void sortHidden() {
		DefaultTreeModel model = (DefaultTreeModel) hiddenList.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		sortChildren(root);
		model.reload(root);
		hiddenList.expandPath(new TreePath(root.getPath()));
	}

	/** Releases the tree reference and clears the internal collections */
	public void destroy() {
		visibleList = null;
		hiddenList = null;
		if(intNameToExtName != null) {
			intNameToExtName.clear();
		}
		if(tempHiddenList != null) {
			tempHiddenList.clear();
		}
	}

}
