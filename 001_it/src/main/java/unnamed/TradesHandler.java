package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * The last executions of one instrument (Subscribe.DS.Last5MarketPrices) in a keyed table model: the reply's fields
 * X#n make the row n (DealPrice#1, DealSize#1, DealTime#1 the latest), the model's key column holding n. The
 * instrument's subscription ends when another instrument, or none, is set.
 */
public class TradesHandler extends DataComponent {

    private static final String LAST_TRADES = "Subscribe.DS.Last5MarketPrices";

    private static int counter;

    private KeyedTableModel model;

    private UnitDelivery2 subscription;

    public TradesHandler(String name, SessionChannel channel, ToolIdentifier unit) {
        super(name, channel, unit);
    }

    public void setModel(KeyedTableModel model) {
        this.model = model;
    }

    public void setInstrument(Instrument instrument) {
        if (subscription != null && listener != null) {
            UnsubscribeMessage end = new UnsubscribeMessage(subscription.toolIdentifier);
            end.setDelivery(subscription.delivery);
            listener.send(this, end);
        }
        subscription = null;
        if (instrument == null || listener == null) {
            return;
        }
        String market = instrument.getProperty("Market");
        String instrumentId = instrument.getProperty("InstrumentID");
        Delivery delivery = new Delivery();
        delivery.setServiceID("20");
        delivery.setMarketID(market);
        ToolIdentifier id = unit.copy();
        id.setProperty("OBJ_ID", LAST_TRADES + '/' + market + '_' + instrumentId + '_' + counter++);
        String classData = "InstrumentID" + Constants.VALUE_SEPARATOR + instrumentId + Constants.PAIR_SEPARATOR
            + "GKDisseminator" + Constants.VALUE_SEPARATOR + market;
        SubscribeMessage trades = new SubscribeMessage(id,
            new String[] { LAST_TRADES, classData, String.valueOf(Constants.DEFAULT_QUALIFIER) }, true, false, true);
        trades.setSnapshot(true);
        trades.setDelivery(delivery);
        subscription = new UnitDelivery2(id, delivery);
        listener.send(this, trades);
    }

    /** The instrument's last executions replace the rows. */
    public void onSubscribeData(SubscribeMessageData data) {
        UnitDelivery2 shown = subscription;
        if (!data.isResult() || shown == null || model == null
            || !String.valueOf(shown.toolIdentifier.getProperty("OBJ_ID")).equals(data.getUnit().getProperty("OBJ_ID"))) {
            return;
        }
        Properties trades = PropertyParser.parse(data.getData(), Constants.FIELD_SEPARATOR);
        Map rowsByNumber = new HashMap();
        for (Enumeration names = trades.propertyNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            int hash = name.lastIndexOf('#');
            if (hash > 0) {
                String number = name.substring(hash + 1);
                Map row = (Map) rowsByNumber.get(number);
                if (row == null) {
                    row = new HashMap();
                    row.put(model.getKeyColumn(), number);
                    rowsByNumber.put(number, row);
                }
                row.put(name.substring(0, hash), trades.getProperty(name));
            }
        }
        List rows = new ArrayList();
        for (int n = 1; rowsByNumber.containsKey(String.valueOf(n)); n++) {
            rows.add(rowsByNumber.get(String.valueOf(n)));
        }
        SwingUtilities.invokeLater(() -> {
            model.clearRows();
            model.addRows(rows);
        });
    }
}
