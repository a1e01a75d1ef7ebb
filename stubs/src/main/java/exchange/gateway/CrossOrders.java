/*
 * Part of the exchange gateway stand-in: the trading service's cross orders (service 30), outside code that can't be had.
 * Submit.TS.CreateCrossOrder, which the trading window's cross order entry sends, is a member's buy and sell of one
 * instrument at one price and size: each side's own fields come prefixed (BuyCustomer, SellTraderID, ...) and go to that
 * side without the prefix. The two orders are entered one after the other, the buy first, so that they meet in a trade
 * as any two orders do. A one-sided cross (Side Buy or Sell, an interbank order with its Counterparty) is the one order.
 */
package exchange.gateway;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CrossOrders
{
    static final String CLASS = "Submit.TS.CreateCrossOrder";

    private static final String BUY = "Buy", SELL = "Sell";

    private CrossOrders()
    {
    }

    /** Enters the cross's orders; the outcome holds them and their trades. */
    static TradingService.Outcome enter(Store store, Map<String, String> fields, String user, String member) throws IOException
    {
        String side = fields.get("Side");
        TradingService.Outcome outcome = new TradingService.Outcome();
        for (String own : BUY.equals(side) || SELL.equals(side) ? List.of(side) : List.of(BUY, SELL))
        {
            Map<String, String> order = new LinkedHashMap<String, String>();
            for (Map.Entry<String, String> field : fields.entrySet())
            {
                String name = field.getKey();
                if (!name.startsWith(BUY) && !name.startsWith(SELL))
                {
                    order.put(name, field.getValue());
                }
                else if (name.startsWith(own) && name.length() > own.length())
                {
                    order.put(name.substring(own.length()), field.getValue());
                }
            }
            order.put("Side", BUY.equals(own) ? "0" : "1");
            TradingService.Outcome entered = store.createOrder(order, user, member);
            outcome.orders.addAll(entered.orders);
            outcome.trades.addAll(entered.trades);
        }
        return outcome;
    }
}
