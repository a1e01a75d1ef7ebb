/*
 * Declares the abstract base for submit notifications sent as packable context-listener messages,
 * with a result flag and a settable specification text.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.submit;

import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.trsp.pack.Packable;

public abstract class ContextSubmitNotify extends ContextListenerMessage implements Packable {
    public abstract boolean isResult();

    public abstract void setResult(boolean result);

    public abstract void setSpecification(String specification);
}
