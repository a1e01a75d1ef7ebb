package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.BulletinBoardTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.TableModelEventDispatcher;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

/**
 * The bulletin board's orders list, shared by the orders management windows and the orders book feed: the orders of
 * the member group (Subscribe.BB.Orders for its BBGroupID), a row an order keyed by PID with the fields of the orders
 * management table. Each change fires "initUpdate", "update" and "updateEnd".
 */
public class OrdersManagementDataComponent extends DataComponent {

    public static final String SUBSCRIBE_ORDERS_CMD = "Subscribe.BB.Orders";

    private final KeyedTableModel tableModel;
    private final PropertyChangeSupport propertyChanges = new PropertyChangeSupport(this);
    private final Set status = new HashSet();
    public String err;

    public OrdersManagementDataComponent(String name, SessionChannel listener, ToolIdentifier unit) {
        super(name, listener, unit);
        tableModel = new TableModelEventDispatcher("PID");
        Utils.addColumns(BulletinBoardTool.ORDERS_MANAGEMENT_TABLE_DESCRIPTOR.getColumns().iterator(), tableModel);
        // what the book's order commands send back besides the shown fields
        tableModel.addHiddenColumn("Server");
        tableModel.addHiddenColumn("InstrumentID");
        tableModel.addHiddenColumn("LifeTime");
    }

    public KeyedTableModel getTableModel() {
        return tableModel;
    }

    public Set getStatuses() {
        return status;
    }

    public SessionChannel getDispatcher() {
        return listener;
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
        propertyChanges.addPropertyChangeListener(propertyName, l);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
        propertyChanges.removePropertyChangeListener(propertyName, l);
    }

    /** The member group is known: the group's orders are subscribed, or, without a group, err says why. */
    public void setMemberGroupComponent(MemberGroupDataComponent group) {
        if (group.bbgroup < 0) {
            err = ToolInstance.getI18NString(unit, "NO_GROUP_ID");
            listener.log(Level.SEVERE, err);
            return;
        }
        StringBuilder fields = new StringBuilder();
        Utils.appendField(fields, Utils.GROUP_ID_KEY, Integer.valueOf(group.bbgroup));
        SubscribeMessage subscription = new SubscribeMessage(unit.copy(), new String[] { SUBSCRIBE_ORDERS_CMD,
                fields.toString(), String.valueOf(Constants.REQUEST_MODE) });
        // the board's service on its market, as the book's subscriptions go
        subscription.setDelivery(new Delivery("300", "BB", null));
        listener.send(this, subscription);
    }

    @Override
    public void onSubscribeData(SubscribeMessageData msg) {
        final Properties order = PropertyParser.parse(msg.getData(), Constants.FIELD_SEPARATOR);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateOrder(order);
            }
        });
    }

    /** Adds the order or changes its row, or drops it once traded in full (it leaves the board); fields the table has no column for are left out. */
    void updateOrder(Properties order) {
        String pid = order.getProperty("PID");
        if (pid == null) {
            return;
        }
        Map row = new HashMap();
        for (Iterator it = order.entrySet().iterator(); it.hasNext();) {
            Map.Entry field = (Map.Entry) it.next();
            if (tableModel.hasColumn((String) field.getKey())) {
                row.put(field.getKey(), field.getValue());
            }
        }
        propertyChanges.firePropertyChange("initUpdate", false, true);
        try {
            if (Proposal.STATUS_TOTALLY_FILLED.equals(order.getProperty("Status"))) {
                tableModel.removeRow(pid);
            } else if (tableModel.getRowByKey(pid) == -1) {
                tableModel.addRow(row);
            } else {
                tableModel.update(pid, row);
            }
        } catch (TableException e) {
            listener.log(Level.SEVERE, "order <" + pid + ">: " + e.getMessage());
        }
        propertyChanges.firePropertyChange("update", false, true);
        propertyChanges.firePropertyChange("updateEnd", false, true);
    }
}
