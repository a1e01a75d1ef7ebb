/*
 * Shows an error dialog titled "Not Draggable" over the drag source's tree table; showNotDraggable
 * posts it to the event thread with invokeLater.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import javax.swing.JOptionPane;

class DragErrorNotifier implements Runnable {

    final String message;
    final TreeTableDragSource owner;

    DragErrorNotifier(TreeTableDragSource owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        JOptionPane.showMessageDialog(owner.treeTable, message, "Not Draggable",
                JOptionPane.ERROR_MESSAGE);

    }
}
