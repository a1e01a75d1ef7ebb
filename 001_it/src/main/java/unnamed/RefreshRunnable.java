package unnamed;

import java.util.Iterator;

/**
 * Shows what the combination costs at the legs' quotes: Pay buys it (buy legs at the ask, sell
 * legs at the bid), Cash sells it (buy legs at the bid, sell legs at the ask), each leg by its
 * ratio. A leg without the quote needed leaves the field empty.
 */
class RefreshRunnable implements Runnable {
    final CombinationLegsPanel panel;

    RefreshRunnable(CombinationLegsPanel panel) {
        this.panel = panel;
    }

    public void run() {
        if (panel.pay == null)
            return;
        panel.pay.setText(total("AskPrice", "BidPrice"));
        panel.cash.setText(total("BidPrice", "AskPrice"));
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
