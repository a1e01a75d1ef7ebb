package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The orders-per-interval popup: a number of orders, an interval and its unit, confirmed by OK or
 * Enter.
 */
class OrdersPerSecondPopup extends JDialog {

    private final JTextField orders = new JTextField(5);
    private final JTextField time = new JTextField(5);
    private final JComboBox unit = new JComboBox(new String[] { "Seconds", "Minutes", "Hours", "Day" });
    private final JButton ok = new JButton("OK");

    OrdersPerSecondPopup(JFrame parent) {
        super(parent, false);
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(orders);
        getContentPane().add(new JLabel("/"));
        getContentPane().add(time);
        getContentPane().add(unit);
        getContentPane().add(ok);
        pack();
    }

    void addActionListener(ActionListener l) {
        orders.addActionListener(l);
        time.addActionListener(l);
        ok.addActionListener(l);
    }

    /** The interval comes in seconds. */
    void setValues(String nroOrders, String seconds) {
        orders.setText(nroOrders);
        time.setText(seconds);
        unit.setSelectedIndex(0);
    }

    String getOrdersText() {
        return orders.getText();
    }

    String getTimeText() {
        return time.getText();
    }

    String getTimeUnit() {
        return (String) unit.getSelectedItem();
    }
}
