/*
 * A reply carrying one chunk of text; executing it hands the message to the connection's
 * ReplyHandler through onInquireData. Each instance records the text, whether this chunk is the
 * last, a chain value and a sendMessageID, alongside the inherited unit, result, specification and
 * delivery.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

public class InquireDataText extends ReplyMessage {
    private String data;
    private boolean lastOne;
    private long chain;

    public void execute(ConnectionEvent connection) {
	((ReplyHandler) connection).onInquireData(this);
    }

    /**
     * Each call takes a fresh ID from nextMessageID, which copy then overwrites with the
     * original's.
     */
    public InquireDataText(ToolIdentifier anUnit, 
			    Delivery d, 
			    boolean r, 
			    String specif, 
			    String aClassName, 
			    String data, 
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The copy shares the same String and Delivery as the original; strings cannot change, so only
     * the shared Delivery links the two.
     */
    public ReplyMessage copy () {
	InquireDataText m = new InquireDataText(unit, delivery, result, specification, className, data, lastOne, chain, sendMessageID);
	m.setMessageID(messageID);
	return m;
    }

    public boolean isLastOne() {
	return lastOne;
    }

    public String getCommandName() {
	return "ON_INQUIRE_DATA     ";
    }

    public String toString() {
	return new StringBuffer()
	    .append(getCommandName())
	    .append("dta <")
	    .append(data)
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
