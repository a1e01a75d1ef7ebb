/*
 * Part of the exchange gateway stand-in: the message service's messages between traders (service 40, market ALL):
 * a proposal's inbound and outbound hand-over requests and their answers, the forced hand-over notice and the private
 * text. Each is subscribed by every trading manager under its own class for its user, and a submit of the class is
 * passed on, as sent, to the user it names in RequestedGMOperator (the one asked, or the one who asked, for an answer).
 */
package exchange.gateway;

import java.util.Map;

final class HandOvers
{
    private HandOvers()
    {
    }

    /** Whether the class is one of these messages. */
    static boolean serves(String className)
    {
        return className.matches("Message\\.MS\\.(Proposal(Inbound|Outbound|Forced)HandOver(Request|Response)?|PrivateText)");
    }

    /** The messages a user's subscription receives: those addressed to it. */
    static void addressee(Map<String, String> criteria, String user)
    {
        criteria.clear();
        criteria.put("RequestedGMOperator", user);
    }

    /** The refusal of a message that names no addressee, else null (the message goes on). */
    static String refusal(Map<String, String> fields)
    {
        String to = fields.get("RequestedGMOperator");
        return to == null || to.isEmpty() ? "No RequestedGMOperator" : null;
    }
}
