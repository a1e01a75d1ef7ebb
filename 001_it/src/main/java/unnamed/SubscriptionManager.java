package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorHub;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.CachedRenderFormatter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The market data the monitors' external links follow: one best price subscription an instrument
 * (Subscribe.DS.MarketBestPrice), shared by the variables that follow it; each notify's fields go
 * to the rows of those variables' instances.
 */
public class SubscriptionManager {

    /** the notify field each market data variable takes its value from */
    private static final Map FIELDS = new HashMap();
    static {
        FIELDS.put(DataVariable.BID_PRICE, "BidPrice");
        FIELDS.put(DataVariable.BID_SIZE, "BidSize");
        FIELDS.put(DataVariable.ASK_PRICE, "AskPrice");
        FIELDS.put(DataVariable.ASK_SIZE, "AskSize");
        FIELDS.put(DataVariable.LAST_TRADE_PRICE, "LastTradePrice");
        FIELDS.put(DataVariable.LAST_TRADE_SIZE, "LastTradeSize");
    }

    private final StgyMonitorHub hub;
    /** instrument code: the variables following it */
    private final Map variables = new HashMap();
    /** instrument code: its subscription id, and back */
    private final Map subscrIds = new HashMap();
    private final Map codes = new HashMap();
    /** instrument code: the last value of each field its notifies gave, which a variable linked later shows at once */
    private final Map rows = new HashMap();

    public SubscriptionManager(StgyMonitorHub hub) {
        this.hub = hub;
    }

    public synchronized void subscribe(List dataVariables, boolean bestPrice) {
        for (Iterator i = dataVariables.iterator(); i.hasNext();) {
            DataVariable v = (DataVariable) i.next();
            String code = v.getInstrumentCode();
            if (!v.isDynamic() || code == null) {
                continue;
            }
            List list = (List) variables.get(code);
            if (list == null) {
                list = new ArrayList();
                variables.put(code, list);
                SubscriptionRecord record = recordFor(code, bestPrice);
                if (record != null) {
                    String id = hub.getTool().subscribeMarketData(record);
                    subscrIds.put(code, id);
                    codes.put(id, code);
                }
            }
            if (!list.contains(v)) {
                list.add(v);
                show(v, (Properties) rows.get(code));
            }
        }
    }

    public synchronized void unsubscribe(DataVariable v) {
        List list = (List) variables.get(v.getInstrumentCode());
        if (list == null || !list.remove(v) || !list.isEmpty()) {
            return;
        }
        variables.remove(v.getInstrumentCode());
        rows.remove(v.getInstrumentCode());
        String id = (String) subscrIds.remove(v.getInstrumentCode());
        if (id != null) {
            codes.remove(id);
            hub.getTool().unsubscribeById(id);
        }
    }

    /** the subscription's answer: a refused one is forgotten, so that a later link asks again */
    public synchronized void onQuote(SubscribeMessageNotify msg) {
        if (!msg.isResult()) {
            String code = (String) codes.remove(msg.getUnit().getProperty("OBJ_ID"));
            if (code != null) {
                subscrIds.remove(code);
                variables.remove(code);
                rows.remove(code);
            }
        }
    }

    public void onNotify(SubscribeMessageData msg) {
        if (!msg.isResult()) {
            return;
        }
        List list;
        Properties data = PropertyParser.parse(msg.getData(), ';');
        synchronized (this) {
            Object code = codes.get(msg.getUnit().getProperty("OBJ_ID"));
            list = code == null ? null : new ArrayList((List) variables.get(code));
            if (code != null && !rows.containsKey(code)) {
                rows.put(code, new Properties());
            }
            if (code != null) {
                ((Properties) rows.get(code)).putAll(data);
            }
        }
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            show((DataVariable) list.get(i), data);
        }
    }

    /** the variable's field of the notify, if any, into its instance's row */
    private void show(DataVariable v, Properties data) {
        String value = data == null ? null : data.getProperty((String) FIELDS.get(v.getName()));
        if (value != null && v.getInstance() != null && hub.getAllModel().hasColumn(v.getName())) {
            Map row = new HashMap();
            row.put(v.getName(), new ButtonCellValue(value, DataVariable.PRICE_FLAG.equals(DataVariable.getTypeFlag(v.getName()))));
            try {
                hub.getAllModel().update(v.getInstance(), row);
            } catch (TableException e) {
                // an instance no longer in the rows takes no value
            }
        }
    }

    public void handleSubscrStatus(ToolIdentifierStatusData msg) {
        String id = msg.getUnit().getProperty("OBJ_ID");
        List list;
        synchronized (this) {
            Object code = codes.get(id);
            list = code == null ? null : new ArrayList((List) variables.get(code));
        }
        for (int i = 0; list != null && i < list.size(); i++) {
            DataVariable v = (DataVariable) list.get(i);
            if (v.getInstance() != null) {
                hub.getAllModel().updateVarsStatus(id, v.getInstance().getId(), msg.getStatus());
            }
        }
    }

    /** the instrument's market and key fields, the market first */
    private static SubscriptionRecord recordFor(String code, boolean bestPrice) {
        CachedRenderFormatter formatter = (CachedRenderFormatter) TypeRegistry.getInstance()
                .getType(SubSetInstrument.class.getName()).getFormatter();
        List components = formatter.parseComponents(code, null, false);
        if (components == null || components.isEmpty()) {
            return null;
        }
        String market = (String) components.get(0);
        Map keys = new HashMap();
        Market m = InstrumentRegistry.getMarket(market);
        LegSource ls = m == null ? null : InstrumentRegistry.getLegSource(m, 2);
        Instrument instrument = ls == null ? null
                : InstrumentRegistry.getInstrument(m, ls, formatter.buildParamMapFromList(ls, components));
        if (instrument != null) {
            keys = PropertyParser.parse(instrument.getProperty("InstrumentFieldKey"), '=', ';');
        }
        String[] codes = new String[keys.size() + 1];
        String[] labels = new String[keys.size() + 1];
        codes[0] = "MarketId";
        labels[0] = market;
        int i = 1;
        for (Iterator k = keys.keySet().iterator(); k.hasNext(); i++) {
            codes[i] = (String) k.next();
            labels[i] = String.valueOf(keys.get(codes[i]));
        }
        return new SubscriptionRecord(bestPrice ? "Subscribe.DS.MarketBestPrice" : "Subscribe.DS.PriceInfo", codes, labels, true, null);
    }
}
