package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * Hears the reply to a request (onResult) and the events that follow it (onEvent): the outcome,
 * the message and its text.
 */
interface ReplyListener {

    void onResult(boolean result, ReceiveMessage msg, String info);

    void onEvent(boolean result, ReceiveMessage msg, String info);
}
