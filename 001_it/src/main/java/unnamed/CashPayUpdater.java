package unnamed;

import java.util.Iterator;

/**
 * Shows what the strategy costs in the panel's Pay and Cash fields: Pay buys it (buy legs at the ask, sell legs at
 * the bid), Cash sells it (buy legs at the bid, sell legs at the ask), each leg by its ratio; empty while a leg or a
 * price is missing.
 */
class CashPayUpdater implements Runnable {
    final StrategyOrderPanel panel;

    CashPayUpdater(StrategyOrderPanel panel) {
        this.panel = panel;
    }

    public void run() {
        if (panel.pay == null || panel.table == null)
            return;
        boolean complete = panel.getLegs().size() == panel.table.getRowCount();
        panel.pay.setText(complete ? total("AskPrice", "BidPrice") : "");
        panel.cash.setText(complete ? total("BidPrice", "AskPrice") : "");
    }

    /** The buy legs at buyField less the sell legs at sellField; "" when a price is missing. */
    private String total(String buyField, String sellField) {
        double total = 0;
        for (Iterator it = panel.getLegs().iterator(); it.hasNext();) {
            OrderSide leg = (OrderSide) it.next();
            boolean buy = OrderSide.BUY.equals(leg.getSide());
            String price = leg.getQuoteField(buy ? buyField : sellField);
            if (price == null || price.length() == 0)
                return "";
            double value = Double.parseDouble(price) * leg.getRatio();
            total += buy ? value : -value;
        }
        return panel.getLegs().isEmpty() ? "" : String.valueOf(total);
    }
}
