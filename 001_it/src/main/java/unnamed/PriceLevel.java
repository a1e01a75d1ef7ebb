package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * One subscription of a ticker's market (MarketSubscriptionAction): a market price class (Subscribe.DS.MarketPrices,
 * ...) of a market and, when given, its symbol (the market's sub-market); each notice, a trade, becomes a row of the ticker's table with the
 * notice's fields, its own key (MarketDataKeys.ROW_KEY), its instrument (InstrColumn, looked up by market and
 * InstrumentID) with its Symbol and Description, its market (MarketInfo), its sub-market (sub) and its amount
 * (DealAmount, DealPrice times DealSize): the columns of the ticker's table (the service's table 8).
 */
public class PriceLevel extends DataComponent {

    private String className;
    private KeyedTableModel model;
    private UnitDelivery2 subscription;

    public PriceLevel(String name, SessionChannel channel, ToolIdentifier unit) {
        super(name, channel, unit);
    }

    public void configure(String className, KeyedTableModel model, int toolId) {
        this.className = className;
        this.model = model;
    }

    /** Subscribes the class for the market (mkt) and its symbol (smb, the sub-market; none when empty). */
    public void subscribe(String mkt, String smb) {
        Delivery delivery = new Delivery();
        delivery.setServiceID("20");
        delivery.setMarketID(mkt);
        ToolIdentifier id = unit.copy();
        id.setProperty("OBJ_ID", className + '/' + mkt + '_' + MarketDataKeys.nextCounter());
        StringBuilder classData = new StringBuilder("GKDisseminator").append(Constants.VALUE_SEPARATOR).append(mkt);
        if (smb != null && smb.length() > 0) {
            classData.append(Constants.PAIR_SEPARATOR).append("SubMarketID").append(Constants.VALUE_SEPARATOR).append(smb);
        }
        SubscribeMessage message = new SubscribeMessage(id, new String[] { className, classData.toString(),
            String.valueOf(Constants.DEFAULT_QUALIFIER) }, true, false, true);
        message.setDelivery(delivery);
        subscription = new UnitDelivery2(id, delivery);
        listener.send(this, message);
    }

    public void unsubscribe(String mkt, String smb) {
        if (subscription != null && listener != null) {
            UnsubscribeMessage end = new UnsubscribeMessage(subscription.toolIdentifier);
            end.setDelivery(subscription.delivery);
            listener.send(this, end);
        }
        subscription = null;
    }

    public void destroy() {
        unsubscribe(null, null);
        model = null;
    }

    /** A trade of the subscribed market: a new row of the ticker. */
    public void onSubscribeData(SubscribeMessageData data) {
        UnitDelivery2 held = subscription;
        KeyedTableModel rows = model;
        if (!data.isResult() || held == null || rows == null
            || !String.valueOf(held.toolIdentifier.getProperty("OBJ_ID")).equals(data.getUnit().getProperty("OBJ_ID"))) {
            return;
        }
        Map row = new HashMap(PropertyParser.parse(data.getData(), Constants.FIELD_SEPARATOR));
        String market = held.delivery.getMarketID();
        row.put(MarketDataKeys.ROW_KEY, held.toolIdentifier.getProperty("OBJ_ID") + "/" + MarketDataKeys.nextCounter());
        String subMarket = row.containsKey("SubMarketID") ? (String) row.get("SubMarketID") : "";
        Market info = service.getMarketInfo(market, subMarket);
        row.put("MarketInfo", info != null ? info.toString() : Market.formatName(market, subMarket));
        row.put(MarketDataKeys.SUB_KEY, subMarket);
        Instrument instrument = InstrumentRegistry.getInstrument(market, (String) row.get("InstrumentID"));
        if (instrument != null) {
            row.put(MarketDataKeys.INSTR_COLUMN, instrument);
            row.put("Symbol", instrument.getProperty("Symbol"));
            row.put("Description", instrument.getProperty("Description"));
        }
        try {
            row.put(MarketDataKeys.DEAL_AMOUNT, String.valueOf(new java.math.BigDecimal((String) row.get(MarketDataKeys.DEAL_PRICE))
                .multiply(new java.math.BigDecimal((String) row.get(MarketDataKeys.DEAL_SIZE)))));
        } catch (RuntimeException noAmount) {
            // a trade without a price or size has no amount
        }
        SwingUtilities.invokeLater(() -> rows.addRow(row));
    }
}
