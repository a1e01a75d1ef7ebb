/*
 * Carries one piece of inquire result data to a tool-API callback listener, together with a
 * last-one flag and a chain value. The constructor fills the fields inherited from ReceiveMessage
 * and NotifyMessage and draws a message ID from generateMessageID. generateClone rebuilds a copy
 * and then restores the original ID, and perform hands the message to onInquireData.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class InquireMessageData extends InquireNotify {

    private String data ;
    private boolean lastOne ;
    private long chain ;

    /**
     * Every argument is stored as passed, with no null checks; messageID comes from
     * generateMessageID, not from the arguments, while sendMsgID goes to sendMessageID.
     */
    public InquireMessageData( ToolIdentifier toolIdentifier, Delivery delivery, boolean result, String spec, String className, String data, boolean lastOne, long chain, long sendMsgID ) {
        this.result = result ;
        this.data = data ;
        this.specification = spec ;
        this.className = className ;
        this.unit = toolIdentifier;
        this.lastOne = lastOne ;
        this.chain = chain ;
        this.sendMessageID = sendMsgID ;
        messageID = generateMessageID() ;
        this.delivery = delivery ;
    }

    public String getData() {
        return data;
    }
    public void setData(String mark) {
        this.data = mark;
    }

    /**
     * generateClone
     * @return notifica
     */
    public InquireNotify generateClone() {
        // Going through the constructor generates a new message ID, so setMessageID is needed to
        // give the clone this message's ID.
        InquireMessageData msg = new InquireMessageData(unit, delivery, result, specification, className, data, lastOne, chain, sendMessageID) ;
        msg.setMessageID(messageID);
        return msg;
    }

    /**
     * Ultimo messaggio
     * @return flag ultimo
     */
    public boolean isLastOne() {
        return lastOne ;
    }

    /**
     * nome messaggio
     * @return token di risposta
     */
    public String getToken() {
        // Padded with trailing spaces to 20 characters, the same width as the login, submit and
        // subscribe tokens.
        return "ON_INQUIRE_DATA     " ;
    }

    /**
     * toString
     * @return stringa
     */
    public String toString() {
        // Output runs from this class outward: token, data and last flag, then InquireNotify's
        // linked ID, NotifyMessage's IDs and class name, then ReceiveMessage's result,
        // specification and delivery.
        return new StringBuffer().append(getToken()).
                                  append("dta <").append(data).append("> ").
                                  append("last <").append(lastOne).append("> ").
                                  append(super.toString()).
                                  toString() ;
    }

    /**
     * Catena di messaggi
     * @return catena assegnata
     */
    public long getChain() { return chain ; }

    /**
     * The cast means a Messages receiver that is not a ToolApiCallBackListener throws
     * ClassCastException.
     */
    public void perform(Messages msg) {
        ((ToolApiCallBackListener)msg).onInquireData(this) ;
    }
}
