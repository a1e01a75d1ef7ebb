package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The position of the trades a trading window shows: for each instrument of a market the size
 * bought, the size sold and the net size, as the trades (tag 54 side, B or S, tag 32 size) add up.
 */
public class PositionWindow extends DataComponent {

	private final KeyedTableModel positions = new KeyedTableModel("PositionKey");
	private final Map counted = new HashMap();

	public PositionWindow(String name, SessionChannel channel, ToolIdentifier unit) {
		super(name, channel, unit);
		positions.addColumn("30");
		positions.addColumn("InstrumentID");
		positions.addColumn("Bought");
		positions.addColumn("Sold");
		positions.addColumn("Net");
	}

	/**
	 * Starts the position of a window (its trades' columns, markets, user and tool); a position not
	 * added to an earlier one starts empty.
	 */
	public void load(TableDescriptor tableDescriptor, Map filter, String user, int toolID, boolean add) {
		if (!add) {
			clear();
		}
	}

	public synchronized void clear() {
		counted.clear();
		positions.clearRows();
	}

	public synchronized void addTrade(TradeData trade, int quantity) {
		if (counted.containsKey(trade.getTradeKey())) {
			updateTrade(trade, quantity);
			return;
		}
		apply(trade, quantity);
	}

	/** A changed trade counts with its new values. */
	public synchronized void updateTrade(TradeData trade, int quantity) {
		removeTrade(trade, quantity);
		apply(trade, quantity);
	}

	public synchronized void removeTrade(TradeData trade, int quantity) {
		Object[] was = (Object[]) counted.remove(trade.getTradeKey());
		if (was != null) {
			add((String) was[0], (String) was[1], (String) was[2], ((BigDecimal) was[3]).negate());
		}
	}

	/** The position's table shows its rows again. */
	public void refresh() {
		positions.fireTableDataChanged();
	}

	private void apply(TradeData trade, int quantity) {
		BigDecimal size;
		try {
			size = new BigDecimal(trade.getProperty("32")).multiply(BigDecimal.valueOf(quantity));
		} catch (RuntimeException e) {
			listener.log(java.util.logging.Level.WARNING, "Trade " + trade.getTradeKey() + " not counted in the position: size " + trade.getProperty("32") + " is not a number");
			return;
		}
		String market = trade.getMarket();
		String instrument = trade.getProperty("InstrumentID");
		String side = trade.getProperty("54");
		counted.put(trade.getTradeKey(), new Object[] {market, instrument, side, size});
		add(market, instrument, side, size);
	}

	private void add(String market, String instrument, String side, BigDecimal size) {
		String key = market + '-' + instrument;
		Map row = new HashMap();
		BigDecimal bought = value(key, "Bought");
		BigDecimal sold = value(key, "Sold");
		if ("B".equals(side)) {
			bought = bought.add(size);
		} else {
			sold = sold.add(size);
		}
		row.put("PositionKey", key);
		row.put("30", market);
		row.put("InstrumentID", instrument);
		row.put("Bought", bought.toPlainString());
		row.put("Sold", sold.toPlainString());
		row.put("Net", bought.subtract(sold).toPlainString());
		if (positions.getRowByKey(key) == -1) {
			positions.addRow(row);
		} else {
			try {
				positions.update(key, row);
			} catch (it.brilevik.gatemarket.gui.ui.table.TableException e) {
				listener.log(java.util.logging.Level.WARNING, "Position of " + key + " not updated: " + e.getMessage());
			}
		}
	}

	private BigDecimal value(String key, String column) {
		Object v = positions.getRowByKey(key) == -1 ? null : positions.getValueAt(key, column);
		return v == null ? BigDecimal.ZERO : new BigDecimal(v.toString());
	}
}
