/*
 * Delivers subscription status to a tool-API callback listener through onSubscribeStatus, with a
 * data string printed after the token. It has the same fields as SubscribeMessageData but no
 * setter for data.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Notifica stato
 */

public class SubscribeMessageStatus extends NotifyMessage implements Cloneable {

    /**
     * Package-private, so classes in this package can still change it directly; the constructor
     * overwrites the empty default, null included.
     */
    String data = "" ;

    public SubscribeMessageStatus( ToolIdentifier toolIdentifier, Delivery delivery, boolean result, String spec, String className, String data, long sendMessageID ) {
        this.unit = toolIdentifier ;
        this.result = result ;
        this.specification = spec ;
        this.className = className ;
        this.data = data ;
        this.sendMessageID = sendMessageID ;
        messageID = generateMessageID() ;
        this.delivery = delivery ;
    }

    public String getData() { return data ; }
    public void perform(Messages msg) {
        ((ToolApiCallBackListener)msg).onSubscribeStatus(this) ;
    }

    /**
     * header
     * @return token
     */
    public String getToken() {
        // Unlike most tokens here, it has no trailing padding.
        return "ON_SUBSCRIBE_MESSAGE_STATUS" ;
    }

    /**
     * Descrizione di oggetto
     * @return stringa
     */
    public String toString() { return new StringBuffer().
                                    append(getToken()).
                                    append("dta <").append(data).append("> ").
                                    append(super.toString()).
                                    toString(); }

    public Object clone() throws CloneNotSupportedException {
        // Built through the constructor, so the copy gets a new messageID and holds the same unit
        // and delivery references as this object.
        return new SubscribeMessageStatus(unit, delivery, result, specification, className, data, sendMessageID) ;
    }
}
