package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Selection of the tree of a TreeTable, driven by the row selection of the table: the table uses
 * getListSelectionModel(), and each change of it selects the paths of the selected rows.
 */
public class TreeTableSelectionModel extends DefaultTreeSelectionModel {

    final TreeTable treeTable;
    private boolean updatingListSelection;

    public TreeTableSelectionModel(TreeTable treeTable) {
        this.treeTable = treeTable;
        listSelectionModel = new DefaultListSelectionModel();
        listSelectionModel.addListSelectionListener(new SelectionSyncListener(this));
    }

    public ListSelectionModel getListSelectionModel() {
        return listSelectionModel;
    }

    /** The list selection is the master; the tree does not push its rows back into it. */
    @Override
    public void resetRowSelection() {
        if (!updatingListSelection) {
            updatingListSelection = true;
            try {
                super.resetRowSelection();
            } finally {
                updatingListSelection = false;
            }
        }
    }

    /** Selects the tree paths of the rows selected in the table. */
    void updateSelectedPaths() {
        if (updatingListSelection) {
            return;
        }
        updatingListSelection = true;
        try {
            clearSelection();
            int min = listSelectionModel.getMinSelectionIndex();
            int max = listSelectionModel.getMaxSelectionIndex();
            if (min != -1 && max != -1) {
                for (int row = min; row <= max; row++) {
                    if (listSelectionModel.isSelectedIndex(row)) {
                        TreePath path = treeTable.tree.getPathForRow(row);
                        if (path != null) {
                            addSelectionPath(path);
                        }
                    }
                }
            }
        } finally {
            updatingListSelection = false;
        }
    }
}
