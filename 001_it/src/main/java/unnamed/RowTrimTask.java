package unnamed;

/**
 * Drops the oldest row of a limited table model, the one at the top, once an add has taken it past
 * its limit.
 */
class RowTrimTask implements Runnable {

    final LimitedTableModel model;

    RowTrimTask(LimitedTableModel model) {
        this.model = model;
    }

    public void run() {
        if (model.getRowCount() > 0) {
            model.removeRow(0, 0);
        }
    }
}
