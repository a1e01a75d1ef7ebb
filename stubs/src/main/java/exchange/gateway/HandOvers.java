/*
 * Part of the exchange gateway stand-in: the message service's messages between traders (service 40, market ALL):
 * a proposal's inbound and outbound hand-over requests and their answers, the forced hand-over notice and the private
 * text; a quote's alike (names ending Ex; the answer names its request by MessageID, the quotes by QID). Each is
 * subscribed by every trading manager (a quote's by the quoting tools) under its own class for its user, and a submit
 * of the class is passed on, as sent, to the user it names in RequestedGMOperator (the one asked, or the one who asked,
 * for an answer).
 * A request (MessageStatus 1, with its MessageID) that is not answered within TIMEOUT seconds times out: the one who
 * asked gets its answer with ResponseCode T, and the one asked the request closed (MessageStatus 2). No file names the
 * time: it is the desk's own wait for a submit's answer (CONTEXT_SERVER_SUBMIT_TIMEOUT, 60 s), or the system property
 * gateway.handOverTimeout, read at each request.
 */
package exchange.gateway;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiConsumer;

final class HandOvers
{
    static final String TIMEOUT = "gateway.handOverTimeout";

    /** The requests waiting for their answer, by answer class, asker and MessageID. */
    private final Map<String, TimerTask> waiting = new HashMap<String, TimerTask>();

    private Timer timer;

    /** Whether the class is one of these messages. */
    static boolean serves(String className)
    {
        return className.matches("Message\\.MS\\.(Proposal(Inbound|Outbound|Forced)HandOver(Request|Response)?|Quote(Inbound|Outbound|Forced)HandOver(Request|Response)?Ex|PrivateText)");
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

    /**
     * Follows a message passed on from the user: an answer ends its request's wait; a hand-over request starts one,
     * whose end publishes (table, row) the timed out answer to the user and the closed request to the one asked.
     */
    synchronized void passed(String className, Map<String, String> fields, String user, BiConsumer<String, Map<String, String>> publish)
    {
        if (className.matches(".*Response(Ex)?"))
        {
            TimerTask request = waiting.remove(className + ";" + fields.get("RequestedGMOperator").toLowerCase() + ";"
                + fields.getOrDefault("RequestMessageID", fields.get("MessageID")));
            if (request != null)
            {
                request.cancel();
            }
            return;
        }
        if (className.contains("Forced") || !"1".equals(fields.get("MessageStatus")) || fields.get("MessageID") == null)
        {
            return;
        }
        String answerClass = className.replaceFirst("(Request)?(Ex)?$", "Response$2");
        String key = answerClass + ";" + user.toLowerCase() + ";" + fields.get("MessageID");
        TimerTask request = new TimerTask()
        {
            @Override
            public void run()
            {
                synchronized (HandOvers.this)
                {
                    if (waiting.remove(key) != this)
                    {
                        return;
                    }
                }
                Map<String, String> answer = new LinkedHashMap<String, String>();
                answer.put("RequestMessageID", fields.get("MessageID"));
                answer.put("Market", fields.getOrDefault("Market", ""));
                answer.put("ResponseCode", "T");
                answer.put("GMOperator", fields.get("RequestedGMOperator"));
                answer.put("RequestedGMOperator", user);
                String id = fields.containsKey("CID") ? "CID" : fields.containsKey("QID") ? "QID" : "PID";
                answer.put(id, fields.getOrDefault(id, ""));
                System.out.println("gateway: " + className + " " + fields.get("MessageID") + " of " + user + " timed out");
                publish.accept(Session.tableOf(answerClass), answer);
                Map<String, String> closed = new LinkedHashMap<String, String>(fields);
                closed.put("MessageStatus", "2");
                publish.accept(Session.tableOf(className), closed);
            }
        };
        TimerTask earlier = waiting.put(key, request);
        if (earlier != null)
        {
            earlier.cancel();
        }
        if (timer == null)
        {
            timer = new Timer("gateway hand-over timeouts", true);
        }
        timer.schedule(request, 1000 * Long.getLong(TIMEOUT, 60));
    }
}
