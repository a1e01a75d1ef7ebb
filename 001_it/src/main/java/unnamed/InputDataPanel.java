package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import it.brilevik.gatemarket.util.Market;

/**
 * The filter of a book window: user code, market (of the markets the tool may use) and instrument
 * code. Apply hands the filter to the window; while the fields differ from the filter of the data
 * shown, the window is told the data is inconsistent.
 */
public class InputDataPanel implements ActionListener {

    private final String name;
    private final StatusListener2 statusListener;
    private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    private final JTextField userField = new JTextField(10);
    private final JComboBox marketCombo = new JComboBox();
    private final JTextField instrField = new JTextField(12);
    private String shownUser;
    private String shownMarket;
    private String shownInstr;
    private boolean applied;

    public InputDataPanel(String name, StatusListener2 statusListener, String toolName, int toolID) {
        this.name = name;
        this.statusListener = statusListener;
        panel.setName(name);
        DefaultComboBoxModel markets = new DefaultComboBoxModel();
        MarketService service = DataComponent.getService();
        List list = service == null ? null : service.getMarkets(toolID);
        if (list != null) {
            for (Iterator it = list.iterator(); it.hasNext();) {
                markets.addElement(((Market) it.next()).marketName);
            }
        }
        marketCombo.setModel(markets);
        panel.add(new JLabel(ResourceBundleRegistry.getString(toolName, "USER_CODE")));
        panel.add(userField);
        panel.add(new JLabel(ResourceBundleRegistry.getString(toolName, "MARKET")));
        panel.add(marketCombo);
        panel.add(new JLabel(ResourceBundleRegistry.getString(toolName, "LABEL_INSTRUMENT")));
        panel.add(instrField);
        JButton apply = new JButton(ResourceBundleRegistry.getString(toolName, "BUTTON_QUERY"));
        apply.addActionListener(this);
        panel.add(apply);
        KeyAdapter check = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                checkConsistency();
            }
        };
        userField.addKeyListener(check);
        instrField.addKeyListener(check);
        marketCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkConsistency();
            }
        });
    }

    public String getName() {
        return name;
    }

    public JComponent getComponent() {
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        statusListener.applyFilter(text(userField), (String) marketCombo.getSelectedItem(), text(instrField));
    }

    /** The filter of the data now shown. */
    public void updateFilter(String user, String market, String instrCode) {
        shownUser = user;
        shownMarket = market;
        shownInstr = instrCode;
        applied = true;
        checkConsistency();
    }

    /** Puts a saved filter back in the fields and applies it. */
    public void restoreFilter(String user, String market, String instrCode) {
        userField.setText(user == null ? "" : user);
        instrField.setText(instrCode == null ? "" : instrCode);
        if (market != null) {
            marketCombo.setSelectedItem(market);
        }
        if (market != null) {
            statusListener.applyFilter(user, market, instrCode);
        }
    }

    private void checkConsistency() {
        if (applied) {
            statusListener.updateDataStatus(!same(text(userField), shownUser)
                    || !same((String) marketCombo.getSelectedItem(), shownMarket)
                    || !same(text(instrField), shownInstr));
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A blank field is no filter. */
    private static String text(JTextField field) {
        String s = field.getText().trim();
        return s.length() == 0 ? null : s;
    }
}
