/*
 * Part of the exchange gateway stand-in: the cancellation of members' orders that the member order entry sends
 * (MOCOrderCancellation, service 230). InstrCodeOrderIdList names NumOfOrders orders, each as the first four characters
 * of its instrument code followed by its order id (the PID the trading service gave it); the stand-in's instrument codes
 * begin with a letter, which ends the digits of the id before it.
 */
package exchange.gateway;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MemberOrderCancellation
{
    static final String CLASS = "MOCOrderCancellation";

    private MemberOrderCancellation()
    {
    }

    /** The order ids the request names, in order. */
    static List<String> orderIds(Map<String, String> fields)
    {
        List<String> ids = new ArrayList<String>();
        String list = fields.get("InstrCodeOrderIdList");
        int i = 0;
        while (list != null && i + 4 < list.length())
        {
            int end = i + 4;
            while (end < list.length() && Character.isDigit(list.charAt(end)))
            {
                end++;
            }
            ids.add(list.substring(i + 4, end));
            i = end;
        }
        return ids;
    }
}
