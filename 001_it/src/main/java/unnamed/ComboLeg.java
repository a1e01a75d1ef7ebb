package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

/**
 * A row of the strategy order panel: a leg of the chosen strategy, with the underlying, type, expiry, strike, side
 * and ratio picked for it. Once all are picked, the market's instrument of that underlying, type, expiry and strike
 * is the row's leg (getLeg), subscribed for its quote; until then getLeg is null.
 */
class ComboLeg {

    final StrategyOrderPanel panel;
    final StrategyLeg strategyLeg;
    final int index;
    private final Object[] values = new Object[StrategyOrderPanel.COLUMN_RATIO + 1];
    private OrderSide leg;

    ComboLeg(StrategyOrderPanel panel, StrategyLeg strategyLeg, int index) {
        this.panel = panel;
        this.strategyLeg = strategyLeg;
        this.index = index;
        values[StrategyOrderPanel.COLUMN_CATEGORY] = strategyLeg.getCode();
        values[StrategyOrderPanel.COLUMN_SIDE] = strategyLeg.getSide();
        values[StrategyOrderPanel.COLUMN_RATIO] = strategyLeg.getRatio();
    }

    OrderSide getLeg() {
        return leg;
    }

    void setLeg(OrderSide leg) {
        this.leg = leg;
    }

    /** The cell of the column: a picked value, or the leg's quote field in the bid and ask columns. */
    Object getValue(int column) {
        if (column < values.length)
            return values[column];
        if (leg == null)
            return null;
        String[] quoteFields = { "BidSize", "BidPrice", "AskPrice", "AskSize" };
        return leg.getQuoteField(quoteFields[column - StrategyOrderPanel.COLUMN_BID_SIZE]);
    }

    void setValue(Object value, int column) {
        if (column == StrategyOrderPanel.COLUMN_RATIO && value instanceof Number)
            value = ((Number) value).intValue();
        values[column] = value;
        if (leg != null && (column == StrategyOrderPanel.COLUMN_SIDE || column == StrategyOrderPanel.COLUMN_RATIO)) {
            leg.setSide(side());
            leg.setRatio(ratio());
        }
    }

    /**
     * The leg the picked values name: the market's instrument of the underlying, type, expiry and strike, with the
     * row's side and ratio; null while a value is missing or the market has no such instrument.
     */
    OrderSide resolveLeg(Market market) {
        for (int column = 0; column < values.length; column++) {
            if (values[column] == null)
                return null;
        }
        Instrument instrument = Catalog.findStrategyInstrument(market, (String) values[StrategyOrderPanel.COLUMN_UNDERLYING],
                (Integer) values[StrategyOrderPanel.COLUMN_CATEGORY], (SortableNamedDate) values[StrategyOrderPanel.COLUMN_EXPIRE_DATE],
                (Double) values[StrategyOrderPanel.COLUMN_STRIKE]);
        if (instrument == null)
            return null;
        OrderSide resolved = new OrderSide(instrument.getProperty("InstrumentCode"), instrument.getProperty("Market"),
                instrument.getProperty("SubMarketEx"), ratio(), instrument.getProperty("VisibleCode"), instrument.getProperty("InstrumentID"));
        resolved.setSide(side());
        return resolved;
    }

    private String side() {
        return ((Integer) values[StrategyOrderPanel.COLUMN_SIDE]).intValue() == Strategy.BUY ? OrderSide.BUY : OrderSide.SELL;
    }

    private int ratio() {
        return ((Integer) values[StrategyOrderPanel.COLUMN_RATIO]).intValue();
    }
}
