/*
 * One data piece of an inquiry reply: beyond the Inquire fields it holds the data text, a lastOne
 * flag that isLastOne reports, and a chain number. Unlike Inquire.copy, copy keeps the original
 * messageID in place of the fresh one the constructor draws.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class InquireData extends LinkedMessage {
    private String data;
    private boolean lastOne;
    /**
     * Set only by the constructor and read back through getChain.
     */
    private long chain;

    public void handle(SerializableMessage m) {
        MessageVisitor2 handler=(MessageVisitor2) m;
        handler.visit(this);
    }
    public InquireData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
            String data, boolean lastOne, long chain, long sendMessageID) {
        this.result=result;
        this.data=data;
        this.specification=specification;
        this.className=className;
        this.unit=unit;
        this.lastOne=lastOne;
        this.chain=chain;
        this.sendMessageID=sendMessageID;
        // Replaced in copy() by the original's number, so it is only final for instances built
        // directly.
        messageID=nextMessageNumber();
        this.delivery=delivery;
    }
    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }
    public LinkedMessage copy() {
        InquireData copy=new InquireData(unit, delivery, result, specification, className, data, lastOne, chain, sendMessageID);
        // Overwrites the number the constructor just drew, so copy and original share messageID;
        // linkedMessageID is not passed and stays -1 in the copy.
        copy.setMessageID(messageID);
        return copy;
    }
    public boolean isLastOne() {
        return lastOne;
    }
    public String getLabel() {
        return "ON_INQUIRE_DATA     ";
    }
    public String toString() {
        // Data and lastOne come before the LinkedMessage text.
        return new StringBuffer()
                .append(getLabel())
                .append("dta <").append(data).append("> ")
                .append("last <").append(lastOne).append("> ")
                .append(super.toString()).toString();
    }
    public long getChain() {
        return chain;
    }


}
