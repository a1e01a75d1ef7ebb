/*
 * Holds the fields every tool-API callback shares: delivery, result flag, specification and the ID
 * of the sent message. It defines toString over them and leaves the token to subclasses.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.util.Delivery;

/**
 * Classe base di messaggio ricevuto
 */

abstract public class ReceiveMessage extends GenericMessage {

    protected Delivery delivery;
    protected boolean result ;
    protected String specification ;
    /**
     * Defaults to -1 whenever no constructor or setter assigns it.
     */
    protected long sendMessageID = -1 ;

    public ReceiveMessage() {
        // The empty default is overwritten by subclass constructors that assign their spec
        // argument, so specification may still end up null.
        this.specification = "" ;
    }

    /**
     * getDelivery
     * @return delivery
     */
    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery mark) {
        this.delivery = mark;
    }

    /**
     * getToken
     * @return token
     */
    abstract public String getToken() ;

    public boolean isResult() {
        return result ;
    }

    public String getSpecification() {
        return specification ;
    }

    /**
     * Creazione stringa
     */
    public String toString() {
        // A null delivery prints as the text null inside the brackets, because
        // StringBuffer.append(Object) writes null for a null reference.
        return new StringBuffer().
                    append("result <").append(result).append("> ").
                    append("spec <").append(specification).append("> ").
                    append("dlv [").append(delivery).append("] ").
                    append(super.toString()).
                    toString();
    }
    public long getSendMessageID() { return sendMessageID ; }
    public void setSendMessageID( long id ) { sendMessageID = id ; }
}
