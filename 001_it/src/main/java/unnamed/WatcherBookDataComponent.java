package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * One book of a watcher's book container: the bids and asks of the instrument the container follows, by price
 * (Subscribe.DS.AggregatedBook) or of each order (Subscribe.DS.NotAggregatedBook), a row a level n of the book's
 * BidSize#n, BidPrice#n, AskPrice#n and AskSize#n. The book is subscribed while its instrument is shown; its popup
 * menu holds the container's actions.
 */
public class WatcherBookDataComponent extends DataComponent {

    private static final String[] COLUMNS = { "BidSize", "BidPrice", "AskPrice", "AskSize" };

    private final String bookClass;

    private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    private final JTable table = new JTable(model);

    private final JPopupMenu popup = new JPopupMenu();

    private final JScrollPane component = new JScrollPane(table);

    private UnitDelivery2 subscription;

    private static int counter;

    public WatcherBookDataComponent(String name, SessionChannel channel, ToolIdentifier unit, boolean aggregated) {
        super(name, channel, unit);
        bookClass = aggregated ? "Subscribe.DS.AggregatedBook" : "Subscribe.DS.NotAggregatedBook";
        table.setComponentPopupMenu(popup);
    }

    public JComponent getComponent() {
        return component;
    }

    /** The popup's actions; a null entry is a separator. */
    public void setDefaultActions(ListenerAction[] actions) {
        popup.removeAll();
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == null) {
                popup.addSeparator();
            } else {
                popup.add(actions[i]);
            }
        }
    }

    /** Ends the subscription of the book shown, then subscribes the instrument's book (none for null). */
    public void setInstrument(Instrument instrument) {
        if (subscription != null && listener != null) {
            UnsubscribeMessage end = new UnsubscribeMessage(subscription.toolIdentifier);
            end.setDelivery(subscription.delivery);
            listener.send(this, end);
        }
        subscription = null;
        SwingUtilities.invokeLater(() -> model.setRowCount(0));
        if (instrument == null || listener == null) {
            return;
        }
        String market = instrument.getProperty("Market");
        String instrumentId = instrument.getProperty("InstrumentID");
        Delivery delivery = new Delivery();
        delivery.setServiceID("20");
        delivery.setMarketID(market);
        ToolIdentifier id = unit.copy();
        id.setProperty("OBJ_ID", bookClass + '/' + market + '_' + instrumentId + '_' + counter++);
        String classData = "InstrumentID" + Constants.VALUE_SEPARATOR + instrumentId + Constants.PAIR_SEPARATOR
            + "GKDisseminator" + Constants.VALUE_SEPARATOR + market;
        SubscribeMessage book = new SubscribeMessage(id, new String[] { bookClass, classData, String.valueOf(Constants.DEFAULT_QUALIFIER) },
            true, false, true);
        book.setSnapshot(true);
        book.setDelivery(delivery);
        subscription = new UnitDelivery2(id, delivery);
        listener.send(this, book);
    }

    /** A book of the instrument shown: its levels replace the rows. */
    public void onSubscribeData(SubscribeMessageData data) {
        UnitDelivery2 shown = subscription;
        if (!data.isResult() || shown == null
            || !String.valueOf(shown.toolIdentifier.getProperty("OBJ_ID")).equals(data.getUnit().getProperty("OBJ_ID"))) {
            return;
        }
        Properties book = PropertyParser.parse(data.getData(), Constants.FIELD_SEPARATOR);
        List rows = new ArrayList();
        for (int n = 1; book.getProperty("BidPrice#" + n, "").length() + book.getProperty("AskPrice#" + n, "").length() > 0; n++) {
            Object[] row = new Object[COLUMNS.length];
            for (int c = 0; c < COLUMNS.length; c++) {
                row[c] = book.getProperty(COLUMNS[c] + '#' + n, "");
            }
            rows.add(row);
        }
        SwingUtilities.invokeLater(() -> {
            model.setRowCount(0);
            for (int i = 0; i < rows.size(); i++) {
                model.addRow((Object[]) rows.get(i));
            }
        });
    }
}
