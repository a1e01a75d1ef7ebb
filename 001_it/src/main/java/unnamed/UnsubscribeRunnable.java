package unnamed;

/**
 * Drops the legs on an instrument whose subscription failed (run on the event thread).
 */
class UnsubscribeRunnable implements Runnable {
    final CombinationLegsPanel panel;
    final String code;

    UnsubscribeRunnable(CombinationLegsPanel panel, String code) {
        this.panel = panel;
        this.code = code;
    }

    public void run() {
        QuoteTableModel model = panel.dataModel;
        for (int row = model.getRowCount() - 1; row >= 0; row--) {
            if (model.rowAt(row).getId().equals(code))
                model.removeRow(row);
        }
    }
}
