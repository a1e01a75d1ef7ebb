package unnamed;

import java.util.HashSet;
import java.util.Set;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tree selection model that also drives the table's list selection, so rows and tree paths select
 * together.
 */
@SuppressWarnings("serial")
class TreeSelectionSync extends DefaultTreeSelectionModel {

    /** True if updating list selection model */
    protected boolean updatingListSelectionModel;

    final TreeTable owner;

    /**
     * Constructor for the TreeSelectionSync class.
     */
    public TreeSelectionSync(TreeTable owner) {
	super();
	this.owner = owner;
	getListSelectionModel().addListSelectionListener(createListSelectionListener());
    }

    /**
     * Returns the list selection model.
     * 
     */
    ListSelectionModel getListSelectionModel() {
	return this.listSelectionModel;
    }

    /**
     * Override to do nothing.
     * 
     */
    @Override
    public void resetRowSelection() {
    }

    /**
     * Returns a ListSelectionListener that updates this <code>TreeSelectionSync</code> based on changes in the
     * <code>DefaultListSelectionModel</code>.
     */
    protected ListSelectionListener createListSelectionListener() {
	return new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		// Runs only once adjusting is finished, and only when the tree has no selection or the
		// change covers more than one index.
		if (!e.getValueIsAdjusting() && (owner.tree.getSelectionCount() == 0 || e.getFirstIndex() != e.getLastIndex())) {
		    updateSelectedPathsFromSelectedRows();
		}
	    }
	};
    }

    /**
     * This is called when the {@link ListSelectionModel} selection changes to update the selection in this
     * {@link TreeSelectionModel} to be in sync with the {@link ListSelectionModel}.
     */
    protected void updateSelectedPathsFromSelectedRows() {
	// The flag stops re-entry, because changing tree paths here fires list events that call back
	// into this method.
	if (!this.updatingListSelectionModel) {
	    updatingListSelectionModel = true;
	    try {
		// This is way expensive, ListSelectionModel needs an
		// enumerator for iterating.
		int[] selRows = owner.getSelectedRows();
		int[] oldRows = owner.tree.getSelectionRows();
		Set selSet = new HashSet();

		for (int i : selRows) {
		    selSet.add(i);
		}
		if (oldRows != null) {
		    for (int i : oldRows) {
			// A tree row that is no longer selected in the table is removed; rows selected in both
			// are taken out of the set.
			if (!selSet.remove(i)) {
			    TreePath path = owner.tree.getPathForRow(i);
			    if (path != null) {
				removeSelectionPath(path);
			    }
			}
		    }
		}
		// What is left in the set is selected only in the table, so those paths are added to the
		// tree.
		for (Integer i : (Set<Integer>) selSet) {
		    TreePath path = owner.tree.getPathForRow(i);
		    if (path != null) {
			addSelectionPath(path);
		    }
		}
	    } finally {
		updatingListSelectionModel = false;
	    }
	}
    }
}
