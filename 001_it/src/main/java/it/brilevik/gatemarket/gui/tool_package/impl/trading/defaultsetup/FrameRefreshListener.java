package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Refuses an order reference date of today: tells the user and empties the field.
 */
class FrameRefreshListener implements Runnable {

    final EditorPanel host;
    final String date;

    FrameRefreshListener(EditorPanel host, String date) {
        this.host = host;
        this.date = date;
    }

    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                host.dateOrderReferenceDate.setDate(null);
                JOptionPane.showMessageDialog(host, "The order reference date " + date + " may not be today",
                        "Order Ref. Date", JOptionPane.WARNING_MESSAGE);
            }
        });
    }
}
