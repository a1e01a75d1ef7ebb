package unnamed;

import javax.swing.JOptionPane;

/** Tells the user that an orders-per-second interval was cut to one day. */
class IntervalLimitWarning implements Runnable {

    final OrdersPerSecondCellEditor editor;

    IntervalLimitWarning(OrdersPerSecondCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        JOptionPane.showMessageDialog(editor.parent, "The interval is at most one day", "Warning", JOptionPane.WARNING_MESSAGE);
    }
}
