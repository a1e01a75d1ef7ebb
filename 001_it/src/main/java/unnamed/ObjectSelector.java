package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Picks a market, one of its objects and an order type; the button hands the pick to the listener.
 */
public abstract class ObjectSelector extends JPanel implements ActionListener {

    protected final ObjectSelectorListener listener;
    protected final JComboBox markets = new JComboBox();
    protected final JComboBox objects = new JComboBox();
    protected final JComboBox orderTypes = new JComboBox(UiUtils.ORDER_TYPES);
    private final JLabel marketLabel = new JLabel();
    private final JLabel objectLabel = new JLabel();
    private final JLabel orderTypeLabel = new JLabel();
    private final JButton button = new JButton();

    protected ObjectSelector(ObjectSelectorListener listener, boolean orderTypeShown) {
        super(new BorderLayout());
        this.listener = listener;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(marketLabel);
        fields.add(markets);
        fields.add(objectLabel);
        fields.add(objects);
        if (orderTypeShown) {
            fields.add(orderTypeLabel);
            fields.add(orderTypes);
        }
        add(fields, BorderLayout.CENTER);
        add(button, BorderLayout.SOUTH);
        markets.addActionListener(this);
        button.addActionListener(this);
    }

    /** The markets offered, as market keys. */
    protected abstract List getMarketKeys();

    /** The objects the market offers. */
    protected abstract List getObjects(String marketKey);

    public void setLabels(String market, String object, String orderType, String buttonText) {
        marketLabel.setText(market);
        objectLabel.setText(object);
        orderTypeLabel.setText(orderType);
        button.setText(buttonText);
    }

    public void reload() {
        markets.setModel(new DefaultComboBoxModel(getMarketKeys().toArray()));
        loadObjects();
    }

    public void resetSelection() {
        objects.setSelectedIndex(-1);
        orderTypes.setSelectedIndex(0);
    }

    private void loadObjects() {
        Object market = markets.getSelectedItem();
        objects.setModel(new DefaultComboBoxModel(market == null ? new Object[0] : getObjects(market.toString()).toArray()));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == markets) {
            loadObjects();
        } else if (markets.getSelectedItem() != null && objects.getSelectedItem() != null) {
            listener.objectSelected(markets.getSelectedItem().toString(), objects.getSelectedItem().toString(),
                    (String) orderTypes.getSelectedItem());
        }
    }
}
