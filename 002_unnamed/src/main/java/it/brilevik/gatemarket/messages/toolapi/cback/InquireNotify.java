/*
 * Base for inquire callbacks: it adds a linked message ID, printed first by toString, and requires
 * subclasses to report whether they are the last message and to produce a copy of themselves.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

public abstract class InquireNotify extends NotifyMessage {

    /**
     * Stays -1 until setLinkedMessageID is called; no constructor here assigns it.
     */
    protected long linkedMessageID = -1 ;

    public InquireNotify() {
    }
    public void setLinkedMessageID( long id ) { linkedMessageID = id ; }

    /**
     * Stringa ID messaggio di linking
     * @return ID
     */
    protected String getLinkedMessageIdString() {
        return new StringBuffer().append("lnkMsgID <").append(linkedMessageID).append("> ").toString() ;
    }

    /**
     * Notifica
     * @return stringa
     */
    public String toString() {
        return new StringBuffer().append(getLinkedMessageIdString()).
                                  append(super.toString()).
                                  toString() ;
    }

    /**
     * InquireMessageData answers this from its lastOne field.
     */
    abstract public boolean isLastOne() ;
    abstract public InquireNotify generateClone() ;
}
