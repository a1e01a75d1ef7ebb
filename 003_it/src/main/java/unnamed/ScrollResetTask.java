/*
 * Resets the panel's table container to value 0 on both the horizontal and vertical scroll bars,
 * and skips either bar that comes back null.
 */
package unnamed;

import javax.swing.JScrollBar;

class ScrollResetTask implements Runnable {
    final ToolTablePanel panel;


    ScrollResetTask(ToolTablePanel panel) {
        this.panel = panel;
    }


    @Override
    public void run() {
        JScrollBar scrollBar = panel.tableContainer.getHorizontalScrollBar();
        if (scrollBar != null) {
            scrollBar.setValue(0);
        }

        JScrollBar verticalBar = panel.tableContainer.getVerticalScrollBar();
        if (verticalBar != null) {
            verticalBar.setValue(0);
        }
    }
}
