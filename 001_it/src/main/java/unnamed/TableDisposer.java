package unnamed;

/** Lets go of the table of a closed book last executions panel. */
class TableDisposer implements Runnable {

    final BookLast5Panel panel;

    TableDisposer(BookLast5Panel panel) {
        this.panel = panel;
    }

    public void run() {
        if (panel.component.table != null)
            panel.component.table.destroy();
    }
}
