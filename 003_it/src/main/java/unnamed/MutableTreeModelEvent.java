/*
 * TreeModelEvent whose path, children and child indices can be replaced after construction, by
 * writing the inherited protected fields, so one event object can be refilled between
 * notifications.
 */
package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class MutableTreeModelEvent extends TreeModelEvent {
	public MutableTreeModelEvent(Object source, Object[] path, int[] childIndices, Object[] children) {
		super(source, path, childIndices, children);
	}

	public MutableTreeModelEvent(Object source, TreePath path) {
		super(source, path);
	}

	public MutableTreeModelEvent(Object source, TreePath path, int[] childIndices, Object[] children) {
		super(source, path, childIndices, children);
	}

	public void setPath(TreePath path) {
		this.path = path;
	}

	/**
	 * The array is stored as given. Children should stay aligned index by index with childIndices.
	 */
	public void setChildren(Object[] children) {

		this.children = children;
	}

	public void setChildIndices(int[] childIndices) {

		this.childIndices = childIndices;
	}
}
