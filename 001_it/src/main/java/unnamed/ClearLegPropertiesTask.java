package unnamed;

import java.util.List;

/**
 * On the event thread: the quote of an instrument whose subscription failed is dropped from the strategy panel's
 * legs on it (each row keeps its leg, with no quote).
 */
class ClearLegPropertiesTask implements Runnable {
    final StrategyOrderPanel panel;
    final String instrument;

    ClearLegPropertiesTask(StrategyOrderPanel panel, String instrument) {
        this.panel = panel;
        this.instrument = instrument;
    }

    public void run() {
        if (panel.table == null)
            return;
        List rows = ((LegTableModel) panel.table.getModel()).rows;
        for (int row = 0; row < rows.size(); row++) {
            OrderSide leg = ((ComboLeg) rows.get(row)).getLeg();
            if (leg != null && leg.getId().equals(instrument)) {
                OrderSide cleared = new OrderSide(leg.getInstrumentCode(), leg.getMarket(), leg.getSubMarketEx(), leg.getRatio(),
                        leg.getVisibleCode(), leg.getId());
                cleared.setSide(leg.getSide());
                panel.updateRow(cleared, row);
            }
        }
        new CashPayUpdater(panel).run();
    }
}
