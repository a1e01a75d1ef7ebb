package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Table row model that keeps a Swing tree of DefaultMutableTreeNode mirroring the rows; keys are
 * user objects, and the root node is stored under the null key.
 */
public class TreeTableRowModel extends RowController3 implements
		TreeModel {

	private TableTree tree;
	/**
	 * Maps each user object to its node; the root is always kept under the null key, so getRoot
	 * and clearRows depend on that entry.
	 */
	private Map keyToNode;
	TreeTable table;
	private TreeTableModel treeTableModel;
	/**
	 * One event object is reused for every tree notification, so listeners must not keep it past
	 * the callback.
	 */
	protected MutableTreeModelEvent event;
	private List treeModelListeners;
	// Used internally for row events, resorting
	private NodeRowModel rowEvent;
	private PositionedChangeEvent insertEvent2;

	/**
	 * @throws ClassCastException
	 *             if configTable is not a TreeTable. The table must be
	 *             configured with a TreeTableModel before initialization
	 */
	public TreeTableRowModel(GTable configTable) {
		super(configTable);
		table = (TreeTable) configTable;
		// Must exist before getOrCreateNode(null) below, which puts the root into it.
		keyToNode = new HashMap();
		// Create the root node
		getOrCreateNode(null);
		treeModelListeners = new ArrayList();
		event = new MutableTreeModelEvent(this, (TreePath) null);
		// Both reused events are built on gTableModel, which super(configTable) has set by now.
		rowEvent = new NodeRowModel(gTableModel);
		insertEvent2 = new PositionedChangeEvent(gTableModel, true);
		treeTableModel = (TreeTableModel) gTableModel;
	}

	@Override
	protected BaseComparator createComparator() {
		return new BaseComparator(gTableModel, new NodeIndexComparator(
				gTableModel));
	}

	public void setTree(TableTree tree) {
		this.tree = tree;
		tree.addTreeExpansionListener(new TreeExpansionHandler(this));
	}

	/**
	 * Expands the node specified by the userObject.
	 */
	public void expandNode(Object userObject) {
		DefaultMutableTreeNode node = getNode(userObject);
		if (node == null) {
			return;
		}
		tree.expandPath(new TreePath(node.getPath()));
	}

	public List getExpandedObjects() {
		List expandedObjects = new ArrayList();
		// Starting from the root includes every expanded node; the root has a null user object and
		// is skipped below.
		TreePath path = new TreePath(keyToNode.get(null));
		Enumeration expanded = tree.getExpandedDescendants(path);
		if (expanded == null) {
			return expandedObjects;
		}
		while (expanded.hasMoreElements()) {
			TreePath nodePath = (TreePath) expanded.nextElement();
			DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) nodePath
					.getLastPathComponent();
			Object userObject = expandedNode.getUserObject();
			if (userObject != null) {
				expandedObjects.add(userObject);
			}
		}
		return expandedObjects;
	}

	public void collapseNode(Object userObject) {
		DefaultMutableTreeNode node = getNode(userObject);
		if (node == null) {
			return;
		}
		tree.collapsePath(new TreePath(node.getPath()));
	}

	/**
	 * Makes the key stand for the root node too: the rows whose parent is that key are shown at the
	 * top of the tree.
	 */
	public void setRootObject(Object key) {
		keyToNode.put(key, getRoot());
	}

	/**
	 * May return null.
	 */
	public DefaultMutableTreeNode getNode(Object key) {
		return (DefaultMutableTreeNode) keyToNode.get(key);
	}

	protected DefaultMutableTreeNode getOrCreateNode(Object key) {
		DefaultMutableTreeNode node = getNode(key);
		if (node != null) {
			return node;
		}
		node = new DefaultMutableTreeNode(key);
		keyToNode.put(key, node);
		return node;
	}

	/**
	 * Throws NullPointerException when the key has no node, because the removed value is
	 * dereferenced.
	 */
	protected DefaultMutableTreeNode removeNode(Object key) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) keyToNode
				.remove(key);
		// Remove from parent, but we don't refire any tree events.
		node.removeFromParent();
		return node;
	}

	/**
	 * Updates the position of top-level nodes in the tree after their rows
	 * have been updated, if the updated column takes part in the sort. The
	 * existing parent-child relationship is not changed.
	 */
	protected void resortRow(GTableModelEvent change) {
		int indexInModel = change.getColumn();
		boolean doSort = true;
		if (indexInModel != -1) {
			String updatedColumnName = treeTableModel
					.getColumnName(indexInModel);
			doSort = this.sortColumn != null
					&& (indexInModel == -1
							|| this.sortColumn.equals(updatedColumnName) || this.sortColumnNames
							.contains(updatedColumnName));
		}
		if (!doSort) {
			return;
		}
		// Traverse the updated changes
		Set changed = new HashSet(change.getRowKeys());
		for (Iterator iter = changed.iterator(); iter.hasNext();) {
			Object nodeKey = iter.next();
			// Locks rows so the show and hide queues and the row positions cannot change while one
			// node is moved.
			synchronized (rows) {
				// Rows still waiting to be shown or hidden are skipped
				if (rowsToShow.contains(nodeKey)
						|| rowsToHide.contains(nodeKey)) {
					continue;
				}
				// Skip it if the node is not shown
				if (this.convertRowKeyToRowView(nodeKey) == -1) {
					continue;
				}
				DefaultMutableTreeNode node = getNode(nodeKey);
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
						.getParent();
				// Only nodes directly under the root are moved; their children move with them.
				if (parent == getRoot()) {
					// Save the current state of the expanded/collapsed nodes in
					// the subtree that is being moved.
					TreePath path = new TreePath(node.getPath());
					// Expanded state is read before the node is detached, because detaching
					// collapses its paths in the tree.
					Enumeration expanded = tree.getExpandedDescendants(path);
					List expandedNodes = new LinkedList();
					if (expanded != null) {
						while (expanded.hasMoreElements()) {
							TreePath nodePath = (TreePath) expanded
									.nextElement();
							DefaultMutableTreeNode expandedNode = (DefaultMutableTreeNode) nodePath
									.getLastPathComponent();
							expandedNodes.add(expandedNode.getUserObject());
						}
					}
					// Collect the descendants based on the current placement
					// within the tree.
					List descendants = new LinkedList();
					collectDescendants(node, descendants);

					// Find the sorted position with the node taken out, then
					// put the node back where it was.
					int fromIndex = parent.getIndex(node);
					// The node is taken out so the binary search does not compare it against
					// itself.
					parent.remove(fromIndex);

					int insertIndex = findInsertIndex(parent, nodeKey);

					// Neighbouring row of the sorted position
					int adjustedIndex = fromIndex < insertIndex ? insertIndex + 1
							: insertIndex - 1;

					if (adjustedIndex < 0) {
						adjustedIndex = 0;
					}
					if (adjustedIndex >= rows.size()) {
						adjustedIndex = rows.size() - 1;
					}
					// The node goes back to its old place so the removal below is fired from a
					// consistent tree.
					parent.insert(node, fromIndex);

					// No move if the position is unchanged or the node sorts
					// equal to the rows at and next to the new position
					if (fromIndex == insertIndex
							|| (sortComparator.compare(nodeKey,
									convertRowViewToRowKey(insertIndex)) == 0 && sortComparator
									.compare(nodeKey, convertRowViewToRowKey(adjustedIndex)) == 0)) {
						continue;
					}

					fireRowRemoval(fromIndex, nodeKey, node, false);
					// The removal cleared the node's parent; it is set again so the insert path
					// can resolve the parent key.
					node.setParent(parent);

					fireRowChange(gTableModel.getRowByKey(nodeKey), nodeKey,
							node, insertIndex, false);

					if (descendants != null) {
						for (Iterator it = descendants.iterator(); it.hasNext();) {
							DefaultMutableTreeNode child = (DefaultMutableTreeNode) it
									.next();
							if (child == node) {
								continue;
							}
							// Descendants are inserted again under their parents so the moved
							// subtree is rebuilt.
							fireRowChange(0, child.getUserObject(), child,
									insertIndex, false);
						}
					}
					// Now re-expand any nodes that were expanded previously
					for (Iterator it = expandedNodes.iterator(); it.hasNext();) {
						expandNode(it.next());
					}

					int fromModelIndex = fromIndex;
					int toModelIndex = insertIndex;
					if (fromModelIndex > toModelIndex) {
						toModelIndex = fromIndex;
						fromModelIndex = insertIndex;
					}
					fireRowsMoved(fromIndex, insertIndex, -1);

					descendants.clear();
					expandedNodes.clear();
				} else {
					// Only children of the root are repositioned; stop at the
					// first other node
					return;
				}
			}
		}
	}

	/**
	 * Adds the nodes depth first, parents before their children, so each child is inserted after
	 * its parent.
	 */
	private void collectDescendants(DefaultMutableTreeNode parent, List list) {
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent
					.getChildAt(i);
			list.add(child);
			if (child.getChildCount() > 0) {
				collectDescendants(child, list);
			}
		}
	}

	@Override
	public synchronized boolean rowsUpdated(GTableModelEvent change) {
		// Runs the super row update, then resorts only when a sort order is set, since 0 means
		// unsorted.
		super.cellUpdated(change);
		if (sortOrder != 0) {
			resortRow(change);
		}
		return false;
	}

	@Override
	public synchronized boolean cellUpdated(GTableModelEvent change) {
		boolean changed = super.cellUpdated(change);
		// Only a change to the tree column updates node labels; changes to other columns skip
		// this.
		if (change.getColumn() == treeTableModel
				.getColumnIndex(treeTableModel.getTreeColumnInternalName())) {
			// The change was to the tree column, so notify the tree of the
			// changed nodes.
			NodeRowModel nodeChanges = (NodeRowModel) change;
			for (int i = 0; i < nodeChanges.getRowKeys().size(); i++) {
				DefaultMutableTreeNode node = getNode(nodeChanges.getRowKeys()
						.get(i));
				if (node != null) {
					tree.getModel().valueForPathChanged(
							new TreePath(node.getPath()), null);
				}
			}
		}
		if (sortOrder != 0) {
			resortRow(change);
		}
		return changed;
	}

	@Override
	public synchronized boolean rowsDeleted(GTableModelEvent change) {
		NodeRowModel removeChanges = (NodeRowModel) change;
		// Only the topmost node among the removed keys is detached, so one tree event covers the
		// whole removed subtree.
		Object ancestorKey = findCommonAncestorKey(removeChanges.getRowKeys());
		DefaultMutableTreeNode node = getNode(ancestorKey);
		if (node == null) {
			return false;
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
				.getParent();
		if (parent == null) {
			return false;
		}
		event.setPath(new TreePath(parent.getPath()));
		event.setChildren(new Object[] { node });
		// The index must be read before removeRow and removeNode detach the node, or it would be
		// -1.
		event.setChildIndices(new int[] { parent.getIndex(node) });
		removeRow(node);
		for (int i = 0; i < removeChanges.getRowKeys().size(); i++) {
			removeNode(removeChanges.getRowKeys().get(i));
		}
		fireTreeNodesRemoved(event);

		// Refresh the filter(s) for this node
		if (parent != null) {
			refreshRow(parent.getUserObject());
		}
		return false;
	}

	@Override
	public synchronized boolean rowsInserted(GTableModelEvent change) {
		NodeRowModel insertChanges = (NodeRowModel) change;
		List keys = change.getRowKeys();
		List nodes = insertChanges.getNodes();
		for (int i = 0; i < keys.size(); i++) {
			Object userObject = keys.get(i);
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) nodes.get(i);
			Object parentKey = getParentKey(userObject, child);
			DefaultMutableTreeNode parent = getNode(parentKey);
			if (parent == null) {
				// We require the parent to exist since we wouldn't know its
				// position otherwise.
				continue;
			}
			boolean positionedInsert = change instanceof PositionedChangeEvent;

			// Children of the root are placed at the given or sorted
			// position, other children are appended.
			int insertPoint = parent == getRoot() ? positionedInsert ? ((PositionedChangeEvent) change)
					.getPosition()
					: findInsertIndex(parent, userObject)
					: parent.getChildCount();
			// Make sure the node does not already exist
			if (getNode(userObject) != null) {
				continue;
			}
			DefaultMutableTreeNode insertee = insertNode(parent, userObject,
					insertPoint);
			if (insertee != null) {
				addRow(insertee);
				TreePath path = new TreePath(parent.getPath());
				event.setPath(path);
				event.setChildren(new Object[] { insertee });
				event.setChildIndices(new int[] { insertPoint });
				fireTreeNodesInserted(event);
				refreshRow(parentKey);
			}
		}
		return false;
	}

	@Override
	protected void clearRows() {
		super.clearRows();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		root.removeAllChildren();
		keyToNode.clear();
		// Keep the root
		keyToNode.put(null, root);
		TreePath path = new TreePath(root.getPath());
		event.setPath(path);
		event.setChildren(new Object[0]);
		event.setChildIndices(new int[0]);
		fireTreeStructureChanged(event);
	}

	/**
	 * Get the insertion point for the node within the tree under the given
	 * parent, consistent with the current sort. Without a sort, it returns
	 * the end of the parent's list of children.
	 */
	protected int findInsertIndex(DefaultMutableTreeNode parent, Object userObject) {
		if (this.sortOrder != 0) {
			this.sortComparator.setColumnName(this.sortColumn);
			this.sortComparator.setSortOrder(this.sortOrder);
			int insertPoint;
			synchronized (this.rows) {
				// The upper bound is the child count, so the result can be one past the last
				// child, which means append.
				insertPoint = binarySearchChild(parent, userObject, 0, parent
						.getChildCount());
			}
			return insertPoint;
		} else {
			return parent.getChildCount();
		}
	}

	/**
	 * Performs a binary search over the parent's child nodes between the lo
	 * and hi indices for the position of the value.
	 * 
	 * @param lo left value of the range. Can be at minimum 0.
	 * @param hi rightmost value of the range. Can be at maximum childCount.
	 */
	protected int binarySearchChild(DefaultMutableTreeNode parent,
			Object value, int lo, int hi) {
		boolean found = false;
		DefaultMutableTreeNode child = null;
		// Uses lo + (hi - lo) / 2 so large bounds do not overflow; for example lo 4 and hi 9 give
		// mid 6.
		int mid = lo + (hi - lo) / 2;
		while (!found) {
			if (hi < lo) {
				return mid;
			} else if (lo == hi) {
				found = true;
				continue;
			}
			child = (DefaultMutableTreeNode) parent.getChildAt(mid);
			// Equal keys go right, so a new node is placed after the nodes that compare equal to
			// it.
			if (this.sortComparator.compare(value, child.getUserObject()) <= -1) {
				hi = mid;
			} else {
				lo = mid + 1;
			}
			mid = lo + (hi - lo) / 2;
		}
		try {
			child = (DefaultMutableTreeNode) parent.getChildAt(lo);
		} catch (ArrayIndexOutOfBoundsException e) {
			return mid;
		}
		return this.sortComparator.compare(value, child.getUserObject()) <= -1 ? lo
				: hi;
	}

	/**
	 * Creates a node, if the user object passes the filters, and inserts it at
	 * the given index under the given parent node.
	 * 
	 * @param position index at which to insert the node (zero-indexed), relative to
	 *            the parent's current children list
	 * @return the node, or null if the user object was filtered out
	 */
	protected DefaultMutableTreeNode insertNode(DefaultMutableTreeNode parent,
			Object userObject, int position) {
		if (!this.filter(userObject)) {
			return null;
		}
		DefaultMutableTreeNode insertee = getOrCreateNode(userObject);
		// Copy over the children from the table model's tree.
		addChildren(userObject, insertee);
		// Appending at the end uses add, since insert is only used for positions inside the list.
		if (position == parent.getChildCount()) {
			parent.add(insertee);
		} else {
			parent.insert(insertee, position);
		}
		return insertee;
	}

	/**
	 * Copies the children of the node corresponding to the given userObject
	 * into the given insertee.
	 */
	private void addChildren(Object userObject, DefaultMutableTreeNode insertee) {
		DefaultMutableTreeNode nodeFromTM = (DefaultMutableTreeNode) ((TreeTableModel) this.gTableModel)
				.nodeForKey(userObject);
		if (nodeFromTM != null) {
			int childCount = nodeFromTM.getChildCount();
			for (int i = 0; i < childCount; i++) {
				DefaultMutableTreeNode nodeChild = (DefaultMutableTreeNode) nodeFromTM
						.getChildAt(i);
				Object value = ((TreeTableModel) this.gTableModel)
						.getNodeValue(nodeChild);
				// Reuses the node if the key is already mapped; add also detaches the child from
				// any earlier parent.
				DefaultMutableTreeNode newChild = getOrCreateNode(value);
				insertee.add(newChild);
				// Recurse to copy all the grandchildren too.
				addChildren(value, newChild);
			}
		}
	}

	/**
	 * Only top-level TreeNodes create object rows.
	 */
	protected void addRow(DefaultMutableTreeNode mutableNode) {
		// Only children of the root count as table rows; deeper nodes exist only in the tree.
		if (mutableNode.getParent() == getNode(null)) {
			this.rows.add(mutableNode.getUserObject());
		}
	}

	/**
	 * Only top-level TreeNodes create rows.
	 */
	protected void removeRow(DefaultMutableTreeNode mutableNode) {
		if (mutableNode.getParent() == getNode(null)) {
			this.rows.remove(mutableNode.getUserObject());
		}
	}

	/**
	 * Gets the names of the current sort columns, following the chain of
	 * comparators.
	 * 
	 * @return an empty list if there is no sort column
	 */
	@Override
	public List getSortingColumn() {
		sortColumnNames.clear();
		if (this.sortColumn != null) {
			String columnName;
			SortableColumn nextCol;
			BaseComparator compar = this.sortComparator;
			boolean go = true;
			nextCol = null;
			// Follows the chain of ColumnComparator objects, one name per link, until a link is
			// not a SortableColumn or its next comparator is not a ColumnComparator.
			while (go) {
				columnName = (compar).getColumnName();
				sortColumnNames.add(columnName);
				if ((compar != null) && (compar instanceof SortableColumn)) {
					nextCol = ((SortableColumn) compar);
					Comparator nextComparator = nextCol.getComparator();
					if (nextComparator instanceof BaseComparator) {
						compar = (BaseComparator) nextComparator;
					} else {
						go = false;
					}
				} else {
					go = false;
				}
			}
		}
		return sortColumnNames;
	}

	/**
	 * Returns all the orders for the current sort columns. New objects.
	 */
	@Override
	public List getSortingStatus() {
		sortColumnOrders.clear();
		if (this.sortColumn != null) {
			Byte sortOrder;
			SortableColumn nextCol;
			BaseComparator compar = this.sortComparator;
			boolean go = true;
			nextCol = null;
			while (go) {
				// Orders are collected in the same chain order as getSortColumnNames, so both
				// lists line up index by index.
				sortOrder = new Byte(compar.getSortOrder());
				sortColumnOrders.add(sortOrder);
				if ((compar != null) && (compar instanceof SortableColumn)) {
					nextCol = ((SortableColumn) compar);
					Comparator nextComparator = nextCol.getComparator();
					if (nextComparator instanceof BaseComparator) {
						compar = (BaseComparator) nextComparator;
					} else {
						go = false;
					}
				} else {
					go = false;
				}
			}
		}
		return sortColumnOrders;
	}

	@Override
	public boolean isRowVisible(Object rowKey) {
		DefaultMutableTreeNode node = this.getNode(rowKey);
		if (node == null) {
			return false;
		} else if (node.getParent() == null) {
			// The root row shows only while the tree shows its root.
			return this.tree.isRootVisible();
		} else if (((DefaultMutableTreeNode) node.getParent()).getUserObject() == null) {
			return this.tree.isVisible(new TreePath(node.getPath()));
		}
		return true;
	}

	/**
	 * Returns whether the node's path is hidden in the tree.
	 */
	@Override
	protected boolean isRowHidden(Object rowKey) {
		DefaultMutableTreeNode node = this.getNode(rowKey);
		if (node == null) {
			return false;
		}
		return !this.tree.isVisible(new TreePath(node.getPath()));
	}

	/**
	 * Overrides to return true if the row key is not in the table model's tree.
	 */
	@Override
	protected boolean passesFilters(Map class2Obj, Object rowKey) {
		TreeNode node = ((TreeTableModel) gTableModel).nodeForKey(rowKey);
		if (node != null) {
			// Only top-level rows are checked against the filters; child rows
			// always pass.
			return ((DefaultMutableTreeNode) node.getParent()).getUserObject() == null ? super
					.passesFilters(class2Obj, rowKey)
					: true;
		}
		return true;
	}

	@Override
	public void addFilter(TableFilter filter) {
		this.appliedFilters.add(filter);
		ArrayList rowList = null;
		synchronized (rows) {
			rowList = new ArrayList(rows);
		}
		// Readds the current objects
		clearRows();
		ArrayList sortedRows = new ArrayList();
		for (int i = 0; i < rowList.size(); i++) {
			// Keys are the rows held before the clear.
			sortedRows.add(rowList.get(i));
		}
		this.resortRows(0, sortedRows.size() - 1, sortedRows);
		this.tree.expandPath(new TreePath(((DefaultMutableTreeNode) this
				.getRoot()).getPath()));
	}

	@Override
	public void applyFilter(TableFilter[] filters) {
		super.applyFilter(filters);
		this.tree.expandPath(new TreePath(((DefaultMutableTreeNode) this
				.getRoot()).getPath()));
	}

	@Override
	protected void refreshRows(List add, List remove) {
		if (add.size() > 0) {
			for (int i = 0; i < add.size(); i++) {
				Object key = add.get(i);
				// Integer.MIN_VALUE makes the insert use the sorted position instead of a fixed
				// index.
				fireRowChange(((TreeTableModel) gTableModel).getRowByKey(key),
						key, ((TreeTableModel) gTableModel).nodeForKey(key),
						Integer.MIN_VALUE, true);
			}
		}
		if (remove.size() > 0) {
			for (int i = 0; i < remove.size(); i++) {
				Object key = remove.get(i);
				fireRowRemoval(((TreeTableModel) gTableModel).getRowByKey(key),
						key, ((TreeTableModel) gTableModel).nodeForKey(key),
						true);
			}
		}
	}

	@Override
	protected synchronized void resortRows(int start, int end, List ordered) {
		// Every key in ordered is inserted; start and end only go into the event.
		int markerIndex = ordered.size();
		this.rowEvent.getNodes().clear();
		for (int i = 0; i < markerIndex; i++) {
			Object key = ordered.get(i);
			this.rowEvent.getNodes().add(
					((TreeTableModel) this.gTableModel).nodeForKey(key));
		}
		this.rowEvent.setFirstRow(start);
		this.rowEvent.setLastRow(end);
		this.rowEvent.setColumn(-1);
		this.rowEvent.setType(TableModelEvent.INSERT);
		this.rowEvent.getRowKeys().clear();
		this.rowEvent.getRowKeys().addAll(ordered);
		this.rowsInserted(this.rowEvent);
	}

	/**
	 * Fires an insertion of the given row and node.
	 * 
	 * @param insertPosition
	 *            position under the parent, or Integer.MIN_VALUE if the
	 *            position is to be found from the sort
	 */
	protected synchronized void fireRowChange(int indexInModel, Object key,
			TreeNode node, int insertPosition, boolean doUpdateActives) {
		// Unpositioned inserts reuse rowEvent; positioned ones reuse insertEvent2, a
		// PositionedChangeEvent, which is required by the cast below.
		NodeRowModel updateChanges = insertPosition == Integer.MIN_VALUE ? rowEvent
				: this.insertEvent2;
		updateChanges.setFirstRow(indexInModel);
		updateChanges.setLastRow(indexInModel);
		updateChanges.setColumn(TableModelEvent.ALL_COLUMNS);
		updateChanges.setType(TableModelEvent.INSERT);
		updateChanges.getRowKeys().clear();
		updateChanges.getRowKeys().add(key);
		updateChanges.getNodes().clear();
		updateChanges.getNodes().add(node);
		if (insertPosition != Integer.MIN_VALUE) {
			((PositionedChangeEvent) updateChanges).setPosition(insertPosition);
		}
		// rowsInserted reuses the shared event, so calls into it must not interleave; the method
		// is synchronized for that.
		this.rowsInserted(updateChanges);
		this.fireRowChanged(key, indexInModel,
				TableModelEvent.INSERT,
				doUpdateActives);
	}

	/**
	 * Fires a removal of the given row and node.
	 */
	protected synchronized void fireRowRemoval(int indexInModel, Object key,
			TreeNode node, boolean doUpdateActives) {
		this.rowEvent.setFirstRow(indexInModel);
		this.rowEvent.setLastRow(indexInModel);
		this.rowEvent.setColumn(TableModelEvent.ALL_COLUMNS);
		this.rowEvent.setType(TableModelEvent.DELETE);
		this.rowEvent.getRowKeys().clear();
		this.rowEvent.getRowKeys().add(key);
		this.rowEvent.getNodes().clear();
		this.rowEvent.getNodes().add(node);
		this.rowsDeleted(this.rowEvent);
		this.fireRowChanged(key, indexInModel,
				TableModelEvent.DELETE,
				doUpdateActives);
	}

	/**
	 * Starting at the node of the first key, moves to the node of each further
	 * key that is an ancestor of the current one.
	 * 
	 * @return the user object of the topmost node found, or null if the first
	 *         key has no node
	 */
	protected Object findCommonAncestorKey(List removedKeys) {
		int size = removedKeys.size();
		DefaultMutableTreeNode removeeRoot = getNode(removedKeys.get(0));
		if (removeeRoot == null) {
			return null;
		}
		for (int i = 1; i < size; i++) {
			Object key = removedKeys.get(i);
			DefaultMutableTreeNode child = getNode(key);
			if (child != null) {
				// Moves up only when the later key is an ancestor; keys in unrelated branches are
				// ignored.
				if (removeeRoot.isNodeAncestor(child)) {
					removeeRoot = child;
				}
			}
		}
		return removeeRoot.getUserObject();
	}

	/**
	 * Returns the key of the parent of the given node in the table model.
	 */
	protected Object getParentKey(Object userObject, TreeNode node) {
		// The parent is taken from the given node, which belongs to the table model's tree and not
		// to this model's tree.
		TreeNode parentNode = node.getParent();
		Object parentUserObject = ((TreeTableModel) gTableModel)
				.getNodeValue(parentNode);
		return parentUserObject;
	}

	protected void refreshRow(Object key) {
		this.table.repaintTreeCell(key);
	}

	/**
	 * Overrides to return the number of rows shown by the tree.
	 */
	@Override
	public int getRowCount() {
		// Counts visible tree rows, so collapsed children are not counted.
		return this.tree.getRowCount();
	}

	@Override
	public int convertRowKeyToRowView(Object userObject) {
		DefaultMutableTreeNode node = getNode(userObject);
		if (node == null) {
			return -1;
		}
		return this.tree.getRowForPath(new TreePath(node.getPath()));
	}

	/**
	 * Returns the row key, which in this case is the mutable TreeNode's user
	 * object. If the row is not in the tree, this returns null.
	 * 
	 * @param rowNum
	 *            row index in the tree
	 */
	@Override
	public Object convertRowViewToRowKey(int rowNum) {
		TreePath path = this.tree.getPathForRow(rowNum);
		if (path == null) {
			return null;
		}
		DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) path
				.getLastPathComponent();
		if (lastNode == null) {
			return null;
		}
		return lastNode.getUserObject();
	}

	@Override
	public int toModelRow(int modelRow) {
		Object key = convertRowViewToRowKey(modelRow);
		return this.gTableModel.getRowByKey(key);
	}

	@Override
	public int convertModelRowToView(int sortedIndex) {
		DefaultMutableTreeNode node = this.getNode(this.gTableModel
				.getRowKey(sortedIndex));
		if (node == null) {
			return -1;
		}
		return this.tree.getRowForPath(new TreePath(node.getPath()));
	}

	@Override
	protected synchronized void sort(List rows, Comparator comparator) {
		DefaultMutableTreeNode root = this.getNode(null);
		if (root == null) {
			return;
		}
		Object[] objArray = rows.toArray();
		Arrays.sort(objArray, comparator);
		// Rows are rewritten in sorted order and each root child is added again; add detaches a
		// node first, so children end up in sorted order.
		synchronized (rows) {
			ListIterator iter = rows.listIterator();
			TreePath path = new TreePath((Object[]) root.getPath());
			event.setPath(path);
			Object[] childArray = new Object[objArray.length];
			int[] childIndices = new int[objArray.length];
			event.setChildren(childArray);
			event.setChildIndices(childIndices);
			// Expanded paths are saved before the structure change, which collapses them, and are
			// expanded again afterwards.
			Enumeration expanded = this.tree.getExpandedDescendants(path);
			for (int i = 0; i < objArray.length; i++) {
				iter.next();
				iter.set(objArray[i]);
				DefaultMutableTreeNode node = this.getNode(objArray[i]);
				if (node != null) {
					root.add(node);
					childArray[i] = node;
					childIndices[i] = i;
				}
			}
			this.fireTreeStructureChanged(event);
			if (expanded != null) {
				while (expanded.hasMoreElements()) {
					TreePath exPath = (TreePath) expanded.nextElement();
					this.tree.expandPath(exPath);
				}
			}
		}
	}

	@Override
	public boolean structureChanged(GTableModelEvent change) {
		return false;
	}

	/**
	 * Swaps two rows.
	 */
	@Override
	public void move(int row1, int row2) {
		TreePath path1 = this.tree.getPathForRow(row1);
		TreePath path2 = this.tree.getPathForRow(row2);
		DefaultMutableTreeNode child1 = (DefaultMutableTreeNode) path1
				.getLastPathComponent();
		DefaultMutableTreeNode child2 = (DefaultMutableTreeNode) path2
				.getLastPathComponent();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) child1
				.getParent();
		// Only siblings can be swapped, since their indices are in the same child list.
		if (parent != child2.getParent()) {
			throw new UnsupportedOperationException(
					"Can't swap child of different parent");
		}
		DefaultMutableTreeNode root = parent;
		TreePath path = new TreePath((Object[]) root.getPath());
		Enumeration expanded = this.tree.getExpandedDescendants(path);
		// Both indices are read before either insert, because insert shifts the child positions.
		int insertIndex2 = root.getIndex(child1);
		int insertIndex1 = root.getIndex(child2);
		root.insert(child2, insertIndex2);
		root.insert(child1, insertIndex1);
		event.setPath(path);
		event.setChildren(new Object[] { child1, child2 });
		event.setChildIndices(new int[] { insertIndex2, insertIndex1 });
		this.fireTreeStructureChanged(event);
		// Restore the previously expanded paths
		while (expanded.hasMoreElements()) {
			TreePath exPath = (TreePath) expanded.nextElement();
			this.tree.expandPath(exPath);
		}
	}

	@Override
	protected boolean addRow(int row, Object key) {
		throw new UnsupportedOperationException("Not implemented.");
	}

	@Override
	public void remove(int row) {
		DefaultMutableTreeNode childToKill = (DefaultMutableTreeNode) tree
				.getPathForRow(row).getLastPathComponent();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) childToKill
				.getParent();
		int index = parent.getIndex(childToKill);
		removeNode(childToKill.getUserObject());
		event.setPath(new TreePath(parent.getPath()));
		event.setChildren(new Object[] { childToKill });
		event.setChildIndices(new int[] { index });
		this.fireTreeNodesRemoved(event);
	}

	@Override
	public void detach(GTable container) {
		super.detach(container);
		this.keyToNode.clear();
	}

	// TreeModel methods

	@Override
	public void addTreeModelListener(TreeModelListener listener) {
		this.treeModelListeners.add(listener);
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChildAt(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((TreeNode) parent)
				.getIndex((TreeNode) child);
	}

	@Override
	public Object getRoot() {
		return getNode(null);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((TreeNode) node).getChildCount() == 0;
	}

	@Override
	public void removeTreeModelListener(TreeModelListener listener) {
		this.treeModelListeners.remove(listener);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
				.getParent();
		event.setPath(new TreePath(parent.getPath()));
		event.setChildren(new Object[] { node });
		event.setChildIndices(new int[] { parent.getIndex(node) });
		this.fireTreeNodesChanged(event);
	}

	/**
	 * Notifies each listener of the inserted nodes.
	 */
	protected void fireTreeNodesInserted(MutableTreeModelEvent changes) {
		for (int i = 0; i < this.treeModelListeners.size(); i++) {
			((TreeModelListener) this.treeModelListeners.get(i))
					.treeNodesInserted(changes);
		}
	}

	protected void fireTreeNodesRemoved(MutableTreeModelEvent changes) {
		for (int i = 0; i < this.treeModelListeners.size(); i++) {
			((TreeModelListener) this.treeModelListeners.get(i))
					.treeNodesRemoved(changes);
		}
	}

	protected void fireTreeNodesChanged(MutableTreeModelEvent changes) {
		for (int i = 0; i < this.treeModelListeners.size(); i++) {
			((TreeModelListener) this.treeModelListeners.get(i))
					.treeNodesChanged(changes);
		}
	}

	protected void fireTreeStructureChanged(MutableTreeModelEvent changes) {
		for (int i = 0; i < this.treeModelListeners.size(); i++) {
			((TreeModelListener) this.treeModelListeners.get(i))
					.treeStructureChanged(changes);
		}
	}
}
