/*
 * Reports the outcome of a binary submit to a tool-API callback listener through
 * onSubmitBinaryNotify; it carries no payload beyond the fields inherited from ReceiveMessage and
 * NotifyMessage.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Ricezione risultato di una Submit binaria
 */

public class SubmitBinaryMessageNotify extends NotifyMessage {

    /**
     * messageID comes from generateMessageID, while sendMessageID keeps the value the caller
     * passes in.
     */
    public SubmitBinaryMessageNotify(ToolIdentifier unit, Delivery delivery, boolean result, String spec, String className, long sendMessageID) {
        this.result = result ;
        this.specification = spec ;
        this.unit = unit ;
        this.className = className ;
        this.sendMessageID = sendMessageID ;
        messageID = generateMessageID() ;
        this.delivery = delivery ;
    }

   /**
    * Padded to 29 characters, wider than the 20 used by the text submit token.
    */
   public String getToken() {
        return "ON_SUBMIT_BIN_DATA           " ;
    }

    public String toString() {
        return new StringBuffer().
                append(getToken()).
                append(super.toString()).
                toString() ;
    }

    public void perform(Messages msg) {
        ((ToolApiCallBackListener)msg).onSubmitBinaryNotify(this) ;
    }
}
