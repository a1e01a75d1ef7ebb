/*
 * Reports the outcome of a text submit to a tool-API callback listener. The constructor fills the
 * inherited fields and generates a message ID, getToken names the event, and perform calls
 * onSubmitNotify.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class SubmitMessageNotify extends NotifyMessage {

    /**
     * Assigns the same fields in the same order as SubmitBinaryMessageNotify; only the token and
     * the listener method differ.
     */
    public SubmitMessageNotify( ToolIdentifier toolIdentifier, Delivery delivery, boolean result, String spec, String className, long sendMessageID ) {
        this.result = result ;
        this.specification = spec ;
        this.unit = toolIdentifier ;
        this.className = className ;
        this.sendMessageID = sendMessageID ;
        messageID = generateMessageID() ;
        this.delivery = delivery ;
    }

    /**
     * Token
     * @return token
     */
    public String getToken() {
        return "ON_SUBMIT           " ;
    }

    /**
     * Stringa descrittiva
     * @return stringa
     */
    public String toString() {
        return new StringBuffer().
                    append(getToken()).
                    append(super.toString()).
                    toString() ;
    }

    public void perform(Messages msg) {
        ((ToolApiCallBackListener)msg).onSubmitNotify(this) ;
    }
}
