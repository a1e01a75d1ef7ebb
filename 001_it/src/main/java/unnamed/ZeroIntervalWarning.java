package unnamed;

import javax.swing.JOptionPane;

/** Tells the user that an orders-per-second interval of zero is refused. */
class ZeroIntervalWarning implements Runnable {

    final OrdersPerSecondCellEditor editor;

    ZeroIntervalWarning(OrdersPerSecondCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        JOptionPane.showMessageDialog(editor.parent, "The interval must not be zero", "Warning", JOptionPane.WARNING_MESSAGE);
    }
}
