/*
 * Tells a tool-API callback listener the result of a subscribe request through onSubscribeNotify.
 * It holds only the inherited result, specification, IDs, class name and delivery, and clone
 * rebuilds it from those fields.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class SubscribeMessageNotify extends NotifyMessage implements Cloneable {

    /**
     * Every argument is stored as passed, with no null checks.
     */
    public SubscribeMessageNotify( ToolIdentifier toolIdentifier, Delivery delivery, boolean result, String spec, String className, long sendMessageID ) {
        this.unit = toolIdentifier ;
        this.result = result ;
        this.specification = spec ;
        this.sendMessageID = sendMessageID ;
        messageID = generateMessageID() ;
        this.className = className ;
        this.delivery = delivery ;
    }

    public void perform(Messages msg) {
        ((ToolApiCallBackListener)msg).onSubscribeNotify(this) ;
    }

    /**
     * header
     * @return token
     */
    public String getToken() {
        return "ON_SUBSCRIBE        " ;
    }

    /**
     * Descrizione di oggetto
     * @return stringa
     */
    public String toString() {
        return new StringBuffer().
                    append(getToken()).
                    append(super.toString()).
                    toString();
    }

    public Object clone() throws CloneNotSupportedException {
        // The copy gets a fresh messageID from its constructor and holds the same unit and
        // delivery references as this object.
        return new SubscribeMessageNotify(unit, delivery, result, specification, className, sendMessageID) ;
    }
}
