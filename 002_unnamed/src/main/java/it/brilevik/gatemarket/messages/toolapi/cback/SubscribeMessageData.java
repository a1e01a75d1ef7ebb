/*
 * Carries one data item of an active subscription to a tool-API callback listener, printing the
 * data after the token and dispatching to onSubscribeData. It has a settable data field, and clone
 * builds a new instance through the constructor instead of calling Object.clone.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Notifica di ingresso dato da una connessione di subscription attiva
 */

public class SubscribeMessageData extends NotifyMessage implements Cloneable {

    /**
     * Package-private; the empty default is overwritten by the constructor's argument, so it can
     * still be null.
     */
    String data = "" ;

    public SubscribeMessageData( ToolIdentifier toolIdentifier, Delivery delivery, boolean result, String spec, String className, String data, long sendMessageID ) {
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
    public void setData( String data ) { this.data = data ; }

    /**
     * header
     * @return token
     */
    public String getToken() {
        return "ON_SUBSCRIBE_DATA   " ;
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
        // Building through the constructor gives the copy a new messageID rather than this one,
        // and the copy holds the same unit and delivery references as the original.
        return new SubscribeMessageData(unit, delivery, result, specification, className, data, sendMessageID) ;
    }

    public void perform(Messages msg) {
        ((ToolApiCallBackListener)msg).onSubscribeData(this) ;
    }
}
