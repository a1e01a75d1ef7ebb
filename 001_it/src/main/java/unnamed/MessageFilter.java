package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;

/**
 * A tool window's claim on a reply its tool received for it (the reply's WND_ID names the window):
 * accept returns true when the window takes the message, typically binding it to one of its data
 * components; false lets the tool hand it to the data component the reply names.
 */
public interface MessageFilter {

    public boolean accept(ReceiveMessage message);
}
