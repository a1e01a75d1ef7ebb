/*
 * Tree selection model that allows several selected paths but keeps fixed nodes out of combined
 * selections; the root and nodes whose user object is a String are fixed. Adding a path first
 * clears the selection when the new path is fixed or the only selected path is fixed. Setting
 * several paths drops the fixed ones, while setSelectionPathsUnfiltered bypasses this filtering.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class SingleSelectionModel extends DefaultTreeSelectionModel {

	public SingleSelectionModel(){
		setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	@Override
	public void addSelectionPath(TreePath path){
		TreePath paths[] = getSelectionPaths();
		if (paths != null) {
			if (isFixedPath(path) || (paths.length == 1 && isFixedPath(paths[0])))
				clearSelection();
		}
		paths = null;
		super.addSelectionPath(path);
	}

	@Override
	public void setSelectionPaths(TreePath[] pPaths){
		TreePath[] paths = pPaths;
		if (paths == null) {
			super.setSelectionPaths(null);
			return;
		}
		// An empty array is ignored and leaves the selection unchanged.
		if (paths.length == 0) return;
		if (paths.length == 1){
			// super.setSelectionPaths below replaces the selection either way, so a single path
			// ends up selected alone.
			if (isFixedPath(paths[0]))
				clearSelection();
		} else {
			List<TreePath> filteredPathsList = new ArrayList<>();
			for (int i = 0; i<paths.length; i++){
				if (isFixedPath(paths[i])) continue;
				filteredPathsList.add(paths[i]);
			}
			if (filteredPathsList.isEmpty()){
				// If every path is fixed, one is kept: the last when the first is the lead path,
				// else the first; e.g. fixed [P, Q] with lead P keeps Q.
				paths = new TreePath[] {paths[0].equals(getLeadSelectionPath()) ? paths[paths.length - 1] : paths[0]};
			} else {
				paths = new TreePath[filteredPathsList.size()];
				filteredPathsList.toArray(paths);
			}
			filteredPathsList = null;
		}

		super.setSelectionPaths(paths);
	}

	public void setSelectionPathsUnfiltered(final TreePath[] paths){
		// Unlike setSelectionPaths, where null clears the selection, null and empty arrays are
		// ignored here.
		if (paths == null || paths.length == 0) return;
		super.setSelectionPaths(paths);
	}

	// the root and nodes holding a plain String are not combined with other selections
	private boolean isFixedPath(TreePath path){
		// The cast requires every node in the tree to be a DefaultMutableTreeNode.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		return node.isRoot() || node.getUserObject() instanceof String;
	}
}
