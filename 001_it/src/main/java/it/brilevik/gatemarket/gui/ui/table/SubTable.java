package it.brilevik.gatemarket.gui.ui.table;

/**
 * One part of a split table with settings of its own; the watcher sets how long (ms) a changed
 * cell of the part stays marked.
 */
public class SubTable {

    private int timeout;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Released with its pane; its marks are dropped. */
    public void destroy() {
        this.timeout = 0;
    }
}
