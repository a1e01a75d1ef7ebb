package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The description cell of a bulletin board book row: the instrument's fields and flags, and its best bid and ask
 * (BestBidPrice, BestAskPrice) worked out from its legs' best prices: a leg on the row's side adds its ratio times its
 * bid to the bid (its ask to the ask), a leg against it its ratio times its ask subtracted from the bid (its bid from
 * the ask). The best prices stay empty until every leg has one.
 */
public class BookDescription extends ExtendedRow {

    private final Object rowKey;
    private final String colKey;
    private final KeyedTableModel model;
    private final LegMap legs;
    private final ToolIdentifier unit;
    private final Map legData = new HashMap();

    public BookDescription(Object rowKey, String colKey, KeyedTableModel model, LegMap legs, ToolIdentifier unit) {
        this.rowKey = rowKey;
        this.colKey = colKey;
        this.model = model;
        this.legs = legs;
        this.unit = unit;
    }

    /** A leg's price data came (market, instrument id, snapshot, status, fields); the row's cell is refreshed. */
    public void updateLeg(String market, String instrumentID, boolean snapshot, String status, Properties data) {
        if (!legs.map.containsKey(instrumentID)) {
            return;
        }
        legData.put(instrumentID, data);
        remove("BestBidPrice");
        remove("BestAskPrice");
        if (!legs.incomplete && legData.size() == legs.map.size()) {
            double bid = 0;
            double ask = 0;
            try {
                for (Iterator it = legs.map.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    LegInfo leg = (LegInfo) entry.getValue();
                    Properties prices = (Properties) legData.get(entry.getKey());
                    double legBid = Double.parseDouble(prices.getProperty("BidPrice"));
                    double legAsk = Double.parseDouble(prices.getProperty("AskPrice"));
                    bid += leg.side ? leg.ratio * legBid : -leg.ratio * legAsk;
                    ask += leg.side ? leg.ratio * legAsk : -leg.ratio * legBid;
                }
                put("BestBidPrice", Double.valueOf(bid));
                put("BestAskPrice", Double.valueOf(ask));
            } catch (RuntimeException e) {
                // a leg without a price on both sides: no best prices
            }
        }
        try {
            if (model.getRowByKey(rowKey) != -1) {
                model.setValueAt(this, rowKey, colKey);
            }
        } catch (TableException e) {
            e.printStackTrace();
        }
    }
}
