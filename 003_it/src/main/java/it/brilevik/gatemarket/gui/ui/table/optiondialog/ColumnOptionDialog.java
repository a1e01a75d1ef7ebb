/*
 * Shows a dialog page with two trees of the table's header-1 columns, one for visible and one for
 * hidden columns, each nested under its column groups. buildTreeModel builds each tree from the
 * table's current state. reload rebuilds both trees and keeps groups open by matching user objects
 * along each previously expanded path. On ok, apply and preview the superclass step runs first;
 * refreshColumns then reads the "visible" and "hidden" lists from savedData, shows or hides each
 * column, updates group membership and moves visible columns into the saved order. The column
 * model listener is detached during that refresh and reattached afterwards.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableColumn;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableTableHeader;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.AutoFitColumnMenuItem;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnHideMenuItem;
import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.MenuEntry;
import it.brilevik.gatemarket.gui.ui.table.popup.PopupMenuEntry;
import it.brilevik.gatemarket.gui.ui.table.popup.PopupRegistry;
import it.brilevik.gatemarket.gui.ui.table.popup.SubMenu;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import unnamed.ResourceBundleRegistry;
import unnamed.TextSettings;

/**
 * This controller logic provides show-and-hide of tableView columns.
 *
 */
public class ColumnOptionDialog extends ComponentOptionPanel {

	/**
	 * Registered on header 1 in the constructor, then removed and re-added around each
	 * refreshColumns.
	 */
	private TableColumnModelListener columnModelListener;
	private DualTreePanel treePanel;

	public ColumnOptionDialog(String name, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(name, table, containerSettings, textSettings);
		columnModelListener = new ColumnModelListener(this);
		// Header index 1 is used throughout this class for column lookups, moves and listeners.
		table.addColumnModelListener(1, columnModelListener);
		DefaultTreeModel visibleTree = buildTreeModel(table, true);
    	DefaultTreeModel hiddenTree = buildTreeModel(table, false);
		treePanel = new DualTreePanel(containerSettings, textSettings);
		treePanel.setModels(visibleTree, hiddenTree);
		setObject(treePanel);
	}

	@Override
	public void ok() {
		super.ok();
		// Runs after the superclass step and reads savedData; apply and preview follow the same
		// pairing, while cancel leaves the columns untouched.
		refreshColumns(table);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void apply() {
		super.apply();
		refreshColumns(table);
	}

	@Override
	public void preview() {
		super.preview();
		refreshColumns(table);
	}

	// applies the saved visibility and order of the columns
	private void refreshColumns(TableContext table) {
		// Detached so that the shows, hides and moves below do not reach this dialog's listener;
		// it is re-added at the end.
		table.removeColumnModelListener(1, columnModelListener);
		List visibleColumns = (List) savedData.get("visible");
		List hiddenColumns = (List) savedData.get("hidden");
		// Both lists hold UnsubscribeRequest entries; visible columns are shown before hidden ones
		// are hidden.
		setColumnsVisible(table, visibleColumns, true);
		setColumnsVisible(table, hiddenColumns, false);
		// toColumn counts the visible columns placed so far and is the target index for the next
		// one. Example: saved order C, A, B over model order A, B, C moves C from 2 to 0, leaving
		// A at 1 and B at 2, so no further moves happen.
		int toColumn = 0;
		UnsubscribeRequest item;
		String identifier;
		int fromColumn;
		for(int i = 0; i < visibleColumns.size(); i++) {
			item = (UnsubscribeRequest) visibleColumns.get(i);
			identifier = item.column.getIdentifier().toString();
			// If getColumnIndex or moveColumn throws IllegalArgumentException, the column is
			// skipped without advancing toColumn, so the next column takes its slot.
			try {
				fromColumn = table.getColumnIndex(identifier, 1);
				if(fromColumn != toColumn) {
					table.moveColumn(fromColumn, toColumn, 1);
				}
				toColumn++;
			} catch (IllegalArgumentException e) {
			}
		}
		table.addColumnModelListener(1, columnModelListener);
	}
	/**
	 * Shows or hides each listed column and keeps its recorded parent group in line: a shown
	 * column is added to that group when findGroupContaining does not find it, and a hidden one is
	 * removed when it is found. Columns with no recorded group only change visibility.
	 */
	private void setColumnsVisible(TableContext table, List columns, boolean isVisible) {
		for(Iterator i = columns.iterator(); i.hasNext(); ) {
			UnsubscribeRequest info = (UnsubscribeRequest) i.next();
			TableColumn column = info.column;
			ColumnGroup group = info.parent;
			// The visibility flag is passed straight through to show.
			table.show((String) column.getIdentifier(), isVisible);
			if(group != null) {
				ColumnGroup target = group.findGroupContaining(column);
				if(isVisible) {
					if(target == null) group.add(column);
				} else {
					if(target != null) group.remove(column);
				}
			}
		}
	}

	/**
	 * Builds a tree of groups down to columns for header 1, keeping only columns whose visible
	 * state equals isSorted.
	 */
	public static DefaultTreeModel buildTreeModel(TableContext table, boolean isSorted) {
		GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Object());
    	// Sorting with ColumnOrderComparator first means each tree lists its columns in that
    	// order.
    	List columnNames = table.getColumns(1);
    	Collections.sort(columnNames, new ColumnOrderComparator(table));
		for(int i = 0; i < columnNames.size(); i++) {
			TableColumn column = table.getTableColumn(1, (String) columnNames.get(i));
			// The header's top group is used first; a GroupableColumn's own parent group is the
			// fallback when the header finds none.
			ColumnGroup group = header.findTopGroupOfColumn(column);
			if(group == null && column instanceof GroupableColumn) {
				group = ((GroupableColumn) column).getParentGroup();
			}
			boolean isColumnSorted = table.isColumnVisibleEx((String) column.getIdentifier(), 1);
			// Columns in the other state are skipped, so the true and false trees each take only
			// the columns whose isColumnVisibleEx result matches.
			if(isColumnSorted != isSorted) continue;
			// Ungrouped columns become direct children of the root.
			if(group == null) {
				findOrAddNode(root, column, group);
			} else {
				// The steps run from the outermost ancestor down to group and then the column,
				// reusing any existing group node along the way. Example: group G whose parent is
				// F gives steps F, G, column, so another column of G lands under the same F and G
				// nodes. The column's node records the group found above.
				TreePath path = getGroupPath(group);
				path = path.pathByAddingChild(column);
				Object[] steps = path.getPath();
				DefaultMutableTreeNode lastNode = root;
				for(int k = 0; k < steps.length; k++) {
					Object step = steps[k];
					lastNode = findOrAddNode(lastNode, step, group);
				}
			}
		}
    	return new DefaultTreeModel(root);
	}

	/**
	 * Recurses through getParent so the returned path starts at the outermost ancestor and ends at
	 * group.
	 */
	private static TreePath getGroupPath(ColumnGroup group) {
		ColumnGroup parent = group.getParent();
		if(parent != null) {
			return getGroupPath(parent).pathByAddingChild(group);
		} else {
			return new TreePath(group);
		}
	}

	/**
	 * Group objects are matched by identity against the existing children and reused, so a shared
	 * group appears once. A column always gets a new leaf holding an UnsubscribeRequest with the
	 * given group. Any other object adds nothing, and null is returned. New nodes are appended
	 * after the existing children.
	 */
	public static DefaultMutableTreeNode findOrAddNode(MutableTreeNode parent, Object userObject, ColumnGroup group) {
		DefaultMutableTreeNode result = null;
		int count = parent.getChildCount();
		if(userObject instanceof ColumnGroup) {
			ColumnGroup targetGroup = (ColumnGroup) userObject;
			int groupIndex = indexOfGroup(parent, targetGroup);
			if(groupIndex == -1) {
				result = new DefaultMutableTreeNode(targetGroup);
    			parent.insert(result, count++);
    		} else {
    			result = (DefaultMutableTreeNode) parent.getChildAt(groupIndex);
    		}
		} else if(userObject instanceof TableColumn) {
			result = new DefaultMutableTreeNode(new UnsubscribeRequest((TableColumn) userObject, group));
			parent.insert(result, count++);
		}
		return result;
	}

	/**
	 * Returns the first child whose user object is the same instance as group, or -1; i stops
	 * advancing once found, so it holds the match index.
	 */
	private static int indexOfGroup(MutableTreeNode parent, ColumnGroup group) {
		boolean isFound = false;
		int i = 0;
		DefaultMutableTreeNode node;
		while(i < parent.getChildCount() && !isFound) {
			node = (DefaultMutableTreeNode) parent.getChildAt(i);
			isFound = node.getUserObject() == group;
			i += isFound ? 0 : 1;
		}
		return isFound ? i : -1;
	}

	@Override
	public void reload() {
		// Expanded paths are saved as user-object arrays before the models are replaced, because
		// the old tree nodes are not part of the rebuilt trees.
		List expandedVisible = getExpandedPaths(treePanel.getVisibleList());
		List expandedHidden = getExpandedPaths(treePanel.getHiddenList());
		DefaultTreeModel visibleTree = buildTreeModel(table, true);
    	DefaultTreeModel hiddenTree = buildTreeModel(table, false);
    	treePanel.getVisibleList().setModel(visibleTree);
    	treePanel.getHiddenList().setModel(hiddenTree);
    	expandPaths(treePanel.getVisibleList(), expandedVisible);
    	expandPaths(treePanel.getHiddenList(), expandedHidden);
	}

	/**
	 * Paths that no longer resolve in the new model are skipped, for example a group that has lost
	 * all its columns in this tree.
	 */
	private static void expandPaths(JTree tree, List expandedVisible) {
		if(expandedVisible == null) return;
		TreeModel model = tree.getModel();
		for(Iterator i = expandedVisible.iterator(); i.hasNext(); ) {
			Object[] path = (Object[]) i.next();
			TreePath treePath = findPath(model, path);
			if(treePath != null) tree.expandPath(treePath);
		}
	}

	/**
	 * Walks down from the root, matching each user object among the current node's children with
	 * equals; returns null at the first step with no match, and an empty subpath resolves to the
	 * root alone.
	 */
	private static TreePath findPath(TreeModel model, Object[] subpath) {
		boolean isResolved = true;
		TreePath path = new TreePath(model.getRoot());
		Object parent;
		int index;
		for(int i = 0; i < subpath.length && isResolved; i++) {
			parent = path.getLastPathComponent();
			index = indexOfUserObject(model, parent, subpath[i]);
			if(index >= 0) {
				path = path.pathByAddingChild(model.getChild(parent, index));
			} else {
				isResolved = false;
			}
		}
		return isResolved ? path : null;
	}

	private static int indexOfUserObject(TreeModel model, Object parent, Object userObject) {
		int count = model.getChildCount(parent);
		int i = 0;
		boolean isFound = false;
		DefaultMutableTreeNode node;
		Object currentUserObject;
		while(i < count && !isFound) {
			node = (DefaultMutableTreeNode) model.getChild(parent, i);
			currentUserObject = node.getUserObject();
			// Unlike the identity check in indexOfGroup, this uses equals, and nodes with a null
			// user object never match.
			isFound = currentUserObject != null && currentUserObject.equals(userObject);
			i += isFound ? 0 : 1;
		}
		return isFound ? i : -1;
	}

	/**
	 * getExpandedDescendants returns null when the root is not expanded, giving an empty list.
	 */
	private static List getExpandedPaths(JTree tree) {
		List paths = new ArrayList();
		TreeModel model = tree.getModel();
		Enumeration expandedNodes = tree.getExpandedDescendants(new TreePath(model.getRoot()));
		if(expandedNodes != null) {
			Object[] userPath;
			while(expandedNodes.hasMoreElements()) {
				userPath = toUserPath(model, (TreePath) expandedNodes.nextElement());
				if(userPath != null) {
					paths.add(userPath);
				}
			}
		}
		return paths;
	}

	private static Object[] toUserPath(TreeModel model, TreePath nodePath) {
		Object[] steps = nodePath.getPath();
		// The root is left out, so the array is one shorter than the node path; a root-only path
		// yields null rather than an empty array, as does any path whose node is no longer a child
		// of its predecessor in the model.
		Object[] userPath = new Object[steps.length - 1];
		boolean valid = true;
		Object[] result = null;
		if(userPath.length > 0) {
			Object lastStep = steps[0];
			Object currentStep;
			for(int i = 1; i < steps.length && valid; i++) {
				currentStep = steps[i];
				valid = model.getIndexOfChild(lastStep, currentStep) != -1;
				if(valid) {
					userPath[i - 1] = ((DefaultMutableTreeNode) currentStep).getUserObject();
					lastStep = currentStep;
				}
			}
			result = valid ? userPath : null;
		}
		return result;
	}

	@Override
	public MenuEntry createPopupItem(ColumnType menuHost, TableContext table, ContainerSettings containerSettings, TextSettings textSettings, String columnName) {
		// Each column name keeps one menu order id in the shared PopupRegistry; a new name takes
		// nextId, and nextId is then lowered by one. Example: nextId -5 gives this name -5 and
		// leaves -6 for the next new name.
		Integer columnId = (Integer) PopupRegistry.idsByKey.get(columnName);
		if(columnId == null) {
			columnId = PopupRegistry.nextId;
			PopupRegistry.idsByKey.put(columnName, columnId);
			PopupRegistry.nextId = new Integer(PopupRegistry.nextId.intValue() - 1);
		}

		// The submenu holds, in order, hide, Customize, a separator, autofit this column and
		// autofit all columns; Customize and autofit-all are added through addItem with a name
		// key.
		final SubMenu mainMenu = new SubMenu(columnName + "...");
		mainMenu.setOrder(columnId);

		// Hide column
		final ShowColumnAction hide = new ShowColumnAction(this, table);
		ColumnHideMenuItem hideItem = new ColumnHideMenuItem(ResourceBundleRegistry.getString("HIDE_COLUMN"), hide);
		hideItem.setToolTipText(ResourceBundleRegistry.getString("HIDE_COLUMN"));
		mainMenu.add(hideItem);

		// Customize
		PopupMenuEntry moveMenu = new PopupMenuEntry(columnName, this, menuHost, columnId);
		moveMenu.setText("Customize...");
		moveMenu.setToolTipText("Customize...");
		mainMenu.addItem(columnName, moveMenu);

		mainMenu.addSeparator();

		// Autofit column
		PackColumnAction autofit = new PackColumnAction(this, table);
		AutoFitColumnMenuItem autofitItem = new AutoFitColumnMenuItem(ResourceBundleRegistry.getString("AUTOFIT_COLUMN"), autofit);
		autofitItem.setToolTipText(ResourceBundleRegistry.getString("AUTOFIT_COLUMN"));
		mainMenu.add(autofitItem);

		// Autofit all columns
		PackAllColumnsAction autofitAll = new PackAllColumnsAction(this, table);
		String autofitAllText = ResourceBundleRegistry.getString("AUTOFIT_ALLCOLUMNS");
		AutoFitColumnMenuItem autofitAllItem = new AutoFitColumnMenuItem(autofitAllText, autofitAll);
		autofitAllItem.setToolTipText(autofitAllText);
		mainMenu.addItem(autofitAllText, autofitAllItem);
		return mainMenu;
	}
	
}
