package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A book of a company supervision window: the orders (type "Order") or the deals (type "Deal") of
 * a market, optionally of one user and one instrument, as the server's instrument summary inquiry
 * gives them. Selected orders are removed through the window, one by one (showRecord).
 */
public class BookComponent extends DataComponent implements ListSelectionListener {

    public static final String ORDER = "Order";
    public static final String DEAL = "Deal";

    private final String type;
    private final DialogCallbacks callbacks;
    private final GTable table;
    private final JScrollPane scroll;
    private String user;
    private String market;
    private String instrCode;

    public BookComponent(String name, String type, SessionChannel channel, DialogCallbacks callbacks,
            TableDescriptor descriptor, ToolIdentifier unit) {
        super(name, channel, unit);
        this.type = type;
        this.callbacks = callbacks;
        table = TableFactory.createTable(descriptor, (String) null, ORDER.equals(type), null, null, true);
        table.setSelectionMode(ORDER.equals(type) ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        scroll = new JScrollPane(table);
    }

    public JComponent getComponent() {
        return scroll;
    }

    public void setFilter(String user, String market, String instrCode) {
        this.user = user;
        this.market = market;
        this.instrCode = instrCode;
        refresh();
    }

    /** Asks the server again for the book of the current filter. */
    public void refresh() {
        clearRows();
        if (market == null || listener == null) {
            return;
        }
        char sep = Constants.FIELD_SEPARATOR;
        StringBuilder sb = new StringBuilder();
        if (instrCode != null) {
            sb.append("MktInstrID=").append(instrumentId(instrCode)).append(sep);
        }
        sb.append("MktOperator=").append(user == null ? "" : user).append(sep);
        sb.append("GKMarket=").append(market).append(sep);
        sb.append(ORDER.equals(type) ? "OriginalMktOrdID=" : "DealID=").append(sep);
        sb.append("Direction=").append(sep);
        String className = ORDER.equals(type) ? "Inquire.MM.QAOOrderInstrumentSummary"
                : "Inquire.MM.QAODealInstrumentSummary";
        listener.lock(this);
        listener.send(this, new InquireMessage(unit.copy(), new String[] { className, sb.toString() }, false));
    }

    public int getSelectedCount() {
        return table.getSelectedRowCount();
    }

    /** Each selected order goes to the window, which sends its removal. */
    public void removeSelected() {
        int[] rows = table.getSelectedRows();
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        for (int i = 0; i < rows.length; i++) {
            Object key = table.getRowController().convertRowViewToRowKey(rows[i]);
            String mktOrdID = (String) model.getValueAt(key, "MktOrdID");
            ToolIdentifier id = unit.copy();
            id.setProperty("mktOrdID", mktOrdID);
            // the order's user and instrument part, then the fields the tool's removal request sends
            callbacks.showRecord(id, (String) model.getValueAt(key, "User"), market,
                    "MktInstrID=" + instrumentId((String) model.getValueAt(key, "InstrumentCode")), mktOrdID,
                    (String) model.getValueAt(key, "OwnThirdParty"), (String) model.getValueAt(key, "CustomerCode"),
                    (String) model.getValueAt(key, "DeletionTransactionType"),
                    (String) model.getValueAt(key, "MarketMember"), (String) model.getValueAt(key, "Side"));
        }
    }

    /**
     * The InstrumentID of the market's instrument shown under the code (its VisibleCode, as the instrument selectors
     * match it), or the code itself when the dictionary holds none.
     */
    private String instrumentId(String code) {
        Instrument instrument = getService() == null ? null : getService().findByVisibleCode(market, code);
        return instrument == null ? code : instrument.getProperty(Instrument.INSTRUMENT_ID);
    }

    /** The window is closing: replies still on their way are dropped. */
    public void exit() {
        detachListener();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (ORDER.equals(type) && !e.getValueIsAdjusting()) {
            callbacks.setDirty(table.getSelectedRowCount() > 0);
        }
    }

    @Override
    public void onInquireData(InquireMessageData msg) {
        if (listener == null) {
            return;
        }
        boolean noData = msg.getChain() == 2L;
        if (msg.isResult() && msg.getData() != null) {
            addRows(PropertyParser.parse(msg.getData(), Constants.FIELD_SEPARATOR));
        } else if (!msg.isResult() && !noData) {
            callbacks.showConfirmation(false, msg.getClassName(), msg.getSpecification());
        }
        if (msg.isLastOne() || !msg.isResult()) {
            callbacks.setReadOnly(true);
            listener.unlock(this);
        }
    }

    @Override
    public void onInquireNotify(InquireMessageNotify msg) {
        if (listener != null && !msg.isResult()) {
            callbacks.showConfirmation(false, msg.getClassName(), msg.getSpecification());
            listener.unlock(this);
        }
    }

    /** Rows come as column#n keys, n from 1 to NumOrders (or NumTrades). */
    private void addRows(Properties reply) {
        int count = 0;
        try {
            count = Integer.parseInt(reply.getProperty(ORDER.equals(type) ? "NumOrders" : "NumTrades"));
        } catch (NumberFormatException e) {
            return;
        }
        List columns = table.getColumns();
        List rows = new ArrayList();
        for (int i = 1; i <= count; i++) {
            Map row = new HashMap();
            for (int j = 0; j < columns.size(); j++) {
                String column = (String) columns.get(j);
                String value = reply.getProperty(column + '#' + i);
                if (value != null) {
                    row.put(column, value);
                }
            }
            rows.add(row);
        }
        try {
            ((KeyedTableModel) table.getModel()).addRows(rows);
        } catch (TableException e) {
            listener.log(java.util.logging.Level.SEVERE, e.toString());
        }
    }

    private void clearRows() {
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        if (model.getRowCount() > 0) {
            model.removeRow(0, model.getRowCount() - 1);
        }
    }
}
