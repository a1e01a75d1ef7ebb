package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.FilterEntry;
import unnamed.MemberConfig;
import unnamed.TableUtils;

/**
 * The intraday trades window's data: it opens the window, sends each query the window's filter
 * makes (Inquire.CS.ExpandedTradesData, to the trade service of the query's market) and hands
 * every trade of the reply to the window, with the size and average price its side has reached.
 */
public class PositionData extends DataComponent {

    private static final String INQUIRE_TRADES = "Inquire.CS.ExpandedTradesData";

    /** The trade service, which answers the trades inquiry. */
    private static final String TRADE_SERVICE = "300";

    IntradayTradesFrame view;

    /** Each side's traded size and amount (size times price) since the last query. */
    private double buySize, buyAmount, sellSize, sellAmount;

    /** The number of the last query sent: the window shows its replies only (a new query empties the window). */
    private volatile long lastQuery;

    private static final String QUERY_NUMBER = "QUERY_NUMBER";

    public PositionData(String name, IntradayTradesListener listener, ToolIdentifier unit, String title,
            long serialNumber, MemberConfig configMember) {
        super(name, listener, unit);
        listener.onOrderAdded(this);
        onEdt(new CreateViewTask(this, title, configMember, serialNumber));
    }

    private static void onEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }

    public void show() {
        onEdt(new ShowViewTask(this));
    }

    /** Reopens a saved window: it takes its saved status, then asks for its own. */
    public void restoreStatus(String status) {
        onEdt(new SendStatusTask(this, status));
    }

    /** The query of the window's filter bar, to the market it names. */
    void sendQuery(String filter, Instrument instrument) {
        Properties fields = PropertyParser.parse(filter, Constants.ENTRY_SEPARATOR);
        String market = instrument != null ? instrument.getMarket().marketName : fields.getProperty("Market");
        sendQuery(market, filter);
    }

    void sendFilterEntryQuery(FilterEntry entry, Instrument instrument) {
        sendQuery(entry.getMarket(), entry.getQuery());
    }

    private synchronized void sendQuery(String market, String query) {
        buySize = buyAmount = sellSize = sellAmount = 0;
        ToolIdentifier id = unit.copy();
        id.setProperty(TableUtils.QUERY_LABEL_PROPERTY, query);
        id.setProperty(QUERY_NUMBER, String.valueOf(++lastQuery));
        InquireMessage request = new InquireMessage(id, new String[] { INQUIRE_TRADES, query,
                String.valueOf(Constants.EXPANDED_TRADES_TYPE) }, false, false);
        request.setDelivery(new Delivery(TRADE_SERVICE, market, null));
        listener.send(this, request);
    }

    /**
     * A trade row: its side's totals grow by its size and amount. A refused query, or one with no
     * trades, is told in the window's message dialog (a warning when there is no data).
     */
    @Override
    public void onInquireData(InquireMessageData inq) {
        if (!String.valueOf(lastQuery).equals(inq.getUnit().getProperty(QUERY_NUMBER)))
            return;
        String data = inq.getData();
        String query = inq.getUnit().getProperty(TableUtils.QUERY_LABEL_PROPERTY);
        if (!inq.isResult() || data == null || data.length() == 0) {
            boolean noData = inq.isResult() || inq.getChain() == 2L;
            String text = noData ? TableUtils.translateWithArgs("QUERY_NO_DATA", new String[] { query }, unit)
                    : TableUtils.translateWithArgs("QUERY_FAILED", new String[] { query, data }, unit);
            onEdt(noData ? (Runnable) new ShowQueryTask(this, text, true) : new QueryTask(this, text));
            return;
        }
        Properties row = PropertyParser.parse(data, Constants.ENTRY_SEPARATOR);
        String side = row.getProperty("Side");
        double size = number(row.getProperty("Size"));
        double price = number(row.getProperty("Price"));
        double sideSize, sideAmount;
        synchronized (this) {
            if (!String.valueOf(lastQuery).equals(inq.getUnit().getProperty(QUERY_NUMBER)))
                return;
            boolean buy = "B".equals(side) || "Buy".equals(side);
            if (buy) {
                sideSize = buySize += size;
                sideAmount = buyAmount += size * price;
            } else {
                sideSize = sellSize += size;
                sideAmount = sellAmount += size * price;
            }
            side = buy ? "B" : "S";
        }
        Map trade = new HashMap(row);
        Runnable update = new UpdateViewTask(this, trade, inq.isLastOne(), side, Double.valueOf(sideSize),
                sideSize == 0 ? 0 : sideAmount / sideSize);
        // asked again while this row waited for the event thread: the window was emptied for the new query
        String number = inq.getUnit().getProperty(QUERY_NUMBER);
        onEdt(() -> { if (String.valueOf(lastQuery).equals(number)) update.run(); });
    }

    /** A query the server did not take. */
    @Override
    public void onInquireNotify(InquireMessageNotify notify) {
        if (!notify.isResult())
            onEdt(new QueryTask(this, TableUtils.translateWithArgs("QUERY_FAILED", new String[] {
                    notify.getUnit().getProperty(TableUtils.QUERY_LABEL_PROPERTY), notify.getSpecification() }, unit)));
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    ToolIdentifier getIdentifier() {
        return unit;
    }

    int getToolID() {
        return ((IntradayTradesListener) listener).getToolID();
    }

    /** The window is gone: its replies no longer reach it. */
    void dispose() {
        ((IntradayTradesListener) listener).onOrderRemoved(this);
    }
}
