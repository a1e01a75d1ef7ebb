/*
 * Event-thread task that scrolls a found path into view and then selects it, making it the start
 * of the next search.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import javax.swing.tree.TreePath;

class ScrollToPathTask implements Runnable {

    final TreePath path;
    final FindFrame frame;

    ScrollToPathTask(FindFrame frame1, TreePath path1) {
        this.frame = frame1;
        this.path = path1;
    }

    @Override
    public void run() {
        frame.tree.scrollPathToVisible(path);
        frame.tree.setSelectionPath(path);
    }
}
