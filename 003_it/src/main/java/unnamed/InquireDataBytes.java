/*
 * A reply carrying one chunk of raw bytes; executing it hands the message to the connection's
 * ReplyHandler through onInquireData. Each instance records the bytes, whether this chunk is the
 * last, a chain value and a sendMessageID, alongside the inherited unit, result, specification and
 * delivery.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

import java.util.Arrays;

public class InquireDataBytes extends ReplyMessage {
    private byte[] data;
    private boolean lastOne;
    private long chain;

    public void execute(ConnectionEvent connection) {
	((ReplyHandler) connection).onInquireData(this);
    }

    /**
     * Every construction draws a new ID from nextMessageID, so copy must reset the ID afterwards
     * to keep the original's.
     */
    public InquireDataBytes(ToolIdentifier anUnit, 
			    Delivery d, 
			    boolean r, 
			    String specif, 
			    String aClassName, 
			    byte[] data, 
			    boolean lastOne,
			    long chain,
			    long sendMessageID) {
	result = r;
	this.data = data;
	specification = specif;
	setClassName(aClassName);
	unit = anUnit;
	this.lastOne = lastOne;
	this.chain = chain;
	this.sendMessageID = sendMessageID;
	messageID = nextMessageID();
	delivery = d;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * The copy refers to the same byte array and Delivery as the original, so changing the bytes
     * through one is seen through the other.
     */
    public ReplyMessage copy () {
	InquireDataBytes m = new InquireDataBytes(unit, delivery, result, specification, className, data, lastOne, chain, sendMessageID);
	m.setMessageID(messageID);
	return m;
    }

    public boolean isLastOne() {
	return lastOne;
    }

    /**
     * Twenty characters including trailing spaces, printed at the start of toString.
     */
    public String getCommandName() {
	return "ON_INQUIRE_DATA     ";
    }

    public String toString() {
	return new StringBuffer()
	    .append(getCommandName())
	    .append("Data <")
	    .append(Arrays.toString(data))
	    .append("> last <")
	    .append(lastOne)
	    .append("> ")
	    .append(super.toString())
	    .toString();
    }

    public long getChain() {
	return chain;
    }
}
