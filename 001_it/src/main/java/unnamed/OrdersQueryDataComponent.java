package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The query bar of the on-behalf-of member orders: the markets checked and the member chosen are
 * asked for the member's open orders (Inquire.MM.AllUserOrders, one inquiry a market), whose rows
 * fill the orders table; the instrument field only filters the rows shown (instrFilter).
 */
public class OrdersQueryDataComponent extends DataComponent implements ActionListener, DocumentListener {

    static final String INQUIRE_MEMBER_ORDERS = "Inquire.MM.AllUserOrders";

    /** The service that holds the book's orders. */
    static final String BOOK_SERVICE = "20";

    PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private List lsRemovableObjects = new ArrayList();
    private KeyedTableModel model;
    private JPanel component;
    private List lsCheckBox = new ArrayList();
    private JComboBox members;
    private JTextField instrTextField;
    private JButton buttonQuery;
    private int inquiries;

    public OrdersQueryDataComponent(String dataComponentID, SessionChannel listener, ToolIdentifier unit) {
        super(dataComponentID, listener, unit);
    }

    public void bindModel(KeyedTableModel model, MemberConfig configMember) {
        this.model = model;
        component = new JPanel(new FlowLayout(FlowLayout.LEFT));
        component.add(new JLabel(TableUtils.getText("SUB_MARKETS", unit)));
        for (Iterator it = configMember.getMarkets().iterator(); it.hasNext();) {
            Market market = (Market) it.next();
            JCheckBox box = new JCheckBox(market.toString());
            box.setActionCommand(market.toString());
            box.putClientProperty("Market", market.marketName);
            lsCheckBox.add(box);
            component.add(box);
        }
        members = new JComboBox();
        ListModel memberModel = configMember.getMemberModel();
        for (int i = 0; i < memberModel.getSize(); i++)
            members.addItem(memberModel.getElementAt(i).toString());
        component.add(new JLabel(TableUtils.getText("MEMBER", unit)));
        component.add(members);
        instrTextField = new JTextField(12);
        instrTextField.getDocument().addDocumentListener(this);
        component.add(new JLabel(TableUtils.getText("INSTR_FILTER", unit)));
        component.add(instrTextField);
        buttonQuery = new JButton(TableUtils.getText("QUERY", unit));
        buttonQuery.addActionListener(this);
        component.add(buttonQuery);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(propertyName, listener);
        lsRemovableObjects.add(new NamedListenerRemover(pcs, propertyName, listener));
    }

    public JComponent getComponent() {
        return component;
    }

    /**
     * Query: the table is emptied (between removeInit and removeEnd, with a filter that hides every
     * row) and each checked market is asked for the chosen member's orders.
     */
    public void actionPerformed(ActionEvent e) {
        Object member = members.getSelectedItem();
        if (member == null)
            return;
        NullRowFilter hideAll = new NullRowFilter(null);
        pcs.firePropertyChange("removeInit", null, hideAll);
        model.clearRows();
        pcs.firePropertyChange("removeEnd", null, hideAll);
        pcs.firePropertyChange("updateFilter", false, true);
        for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
            JCheckBox box = (JCheckBox) it.next();
            if (!box.isSelected())
                continue;
            String market = (String) box.getClientProperty("Market");
            ToolIdentifier id = unit.copy();
            id.setProperty("subRef", box.getActionCommand());
            InquireMessage request = new InquireMessage(id, new String[] { INQUIRE_MEMBER_ORDERS,
                    "Market=" + market + ";Member=" + member + ";", String.valueOf(Constants.INQUIRE_REQUEST_TYPE) }, false, false);
            request.setDelivery(new Delivery(BOOK_SERVICE, market, null));
            inquiries++;
            buttonQuery.setEnabled(false);
            listener.send(this, request);
        }
    }

    public void onInquireNotify(InquireMessageNotify msg) {
        if (!msg.isResult())
            SwingUtilities.invokeLater(new OrdersQueryRowTask(this, null, true));
    }

    public void onInquireData(InquireMessageData msg) {
        SwingUtilities.invokeLater(new OrdersQueryRowTask(this, msg.isResult() ? msg.getData() : null, msg.isLastOne()
                || !msg.isResult()));
    }

    /** One order of the member: a row of the table, with its instrument (the key: market and order id). */
    final void addOrder(String data) {
        Properties props = PropertyParser.parse(data == null ? "" : data, ';');
        if (props.isEmpty() || model == null)
            return;
        Map row = new HashMap(props);
        Instrument instr = InstrumentRegistry.getInstrument(props.getProperty("Market"), props.getProperty("InstrumentID"));
        if (instr != null) {
            row.put("instr", instr);
            row.put("Description", instr.getProperty("Description"));
        }
        String key = props.getProperty("Market") + Constants.KEY_SEPARATOR + props.getProperty("MktOrdID");
        row.put("KEY", key);
        try {
            if (model.getRowByKey(key) == -1)
                model.addRow(row);
            else
                model.update(key, row);
        } catch (TableException e) {
            e.printStackTrace();
        }
        pcs.firePropertyChange("updateFilter", false, true);
    }

    /** An inquiry answered in full: after the last the query can be asked again. */
    final void queryDone() {
        if (--inquiries > 0)
            return;
        buttonQuery.setEnabled(true);
        pcs.firePropertyChange("updateEnd", false, true);
    }

    public void insertUpdate(DocumentEvent e) {
        fireInstrFilter();
    }

    public void removeUpdate(DocumentEvent e) {
        fireInstrFilter();
    }

    public void changedUpdate(DocumentEvent e) {
        fireInstrFilter();
    }

    private void fireInstrFilter() {
        pcs.firePropertyChange("instrFilter", null, instrTextField.getText());
        pcs.firePropertyChange("updateFilter", false, true);
    }

    /** The markets checked, the member and the instrument filter, as setSettings reads them. */
    public Map getSettings() {
        Map map = new HashMap();
        List markets = new ArrayList();
        for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
            JCheckBox box = (JCheckBox) it.next();
            if (box.isSelected())
                markets.add(box.getActionCommand());
        }
        map.put("SubMarket", markets);
        map.put("member", members.getSelectedItem());
        map.put("instr", instrTextField.getText());
        return map;
    }

    public void setSettings(Map settings) {
        List markets = (List) settings.get("SubMarket");
        for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
            JCheckBox box = (JCheckBox) it.next();
            box.setSelected(markets != null && markets.contains(box.getActionCommand()));
        }
        if (settings.get("member") != null)
            members.setSelectedItem(settings.get("member"));
        String instr = (String) settings.get("instr");
        instrTextField.setText(instr == null ? "" : instr);
    }

    public void destroy() {
        for (Iterator it = lsRemovableObjects.iterator(); it.hasNext();)
            ((Runnable) it.next()).run();
        lsRemovableObjects = null;
        model = null;
    }
}
