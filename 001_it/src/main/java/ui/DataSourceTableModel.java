package ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Opens the structure tree's context menu at the pointer, on the node under it: that node is
 * selected first unless it is already among the selected ones.
 */
class DataSourceTableModel extends MouseAdapter {

    final CheckerTree tree;
    final VariableTreePane pane;

    DataSourceTableModel(CheckerTree tree, VariableTreePane pane) {
        this.tree = tree;
        this.pane = pane;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && !tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        pane.popup.show(tree, e.getX(), e.getY());
    }
}
