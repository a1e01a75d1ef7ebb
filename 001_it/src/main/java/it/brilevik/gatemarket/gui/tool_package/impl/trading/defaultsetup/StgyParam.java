package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The trading capacity an order is for (the O\\T setting): a button naming the account chosen,
 * whose menu offers own (O), third party (T), riskless (R), give-up (G) and proprietary (P); the
 * last three are the trading capacities of omnibus accounts, shown only where the market has them.
 * A nullable choice may be left empty.
 */
public class StgyParam extends JPanel implements ActionListener {

    private static final String[] CODES = { "O", "T", "R", "G", "P" };
    private static final String[] NAMES = { "Own", "Third Party", "Riskless", "Give-up", "Proprietary" };

    protected final JMenuItem own = new JMenuItem(NAMES[0]);
    protected final JMenuItem third = new JMenuItem(NAMES[1]);
    protected final JMenuItem riskless = new JMenuItem(NAMES[2]);
    protected final JMenuItem giveUp = new JMenuItem(NAMES[3]);
    protected final JMenuItem proprietary = new JMenuItem(NAMES[4]);
    protected String selectedAccount;
    private final JMenuItem none = new JMenuItem(" ");
    private final JButton button = new JButton(" ");
    private final JPopupMenu menu = new JPopupMenu();
    private final JLabel label = new JLabel("O\\T");
    private boolean nullable;
    private boolean editable = true;

    public StgyParam() {
        super(new BorderLayout());
        JMenuItem[] items = { none, own, third, riskless, giveUp, proprietary };
        for (int i = 0; i < items.length; i++) {
            menu.add(items[i]);
        }
        none.addActionListener(this);
        none.setVisible(false);
        button.addActionListener(this);
        add(button, BorderLayout.CENTER);
    }

    /** The button opens the menu; the empty item clears the choice. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == button) {
            if (editable) {
                menu.show(button, 0, button.getHeight());
            }
        } else {
            setValue(null);
        }
    }

    public String getSelectedAccount() {
        return selectedAccount;
    }

    public String getValue() {
        return selectedAccount == null ? "" : selectedAccount;
    }

    /** Chooses the account of the code; an unknown or empty code clears the choice. */
    public void setValue(String code) {
        selectedAccount = null;
        button.setText(" ");
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(code)) {
                selectedAccount = code;
                button.setText(NAMES[i]);
            }
        }
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
        none.setVisible(nullable);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** A required choice is marked on its label. */
    public void setRequired(boolean required) {
        label.setText(required ? "O\\T *" : "O\\T");
    }

    public void setTradingCapacityVisible(boolean visible) {
        riskless.setVisible(visible);
        giveUp.setVisible(visible);
        proprietary.setVisible(visible);
    }

    /** Whether the account may be chosen at all. */
    public void setCheckedEnabled(boolean enabled) {
        button.setEnabled(enabled);
        if (!enabled && !nullable) {
            setValue("O");
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
        label.setEnabled(enabled);
    }

    public JLabel getLabel() {
        return label;
    }
}
