/*
 * Server message carrying one chunk of inquiry data, with a chain number and a flag marking the
 * last chunk of its chain. accept casts its visitor to FrameStateHandler, so only such visitors
 * can be passed. copy() rebuilds the message through the constructor and then restores the
 * original id.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class InquireDataMessage extends ServerMessage {
	private String data;
	private boolean lastOne;
	private long chain;
	
	@Override
	public void accept(ItemVisitable v) {
		((FrameStateHandler)v).visit(this);
	}

	
	public InquireDataMessage(ToolIdentifier unit, Delivery delivery, boolean result,
			String serverResult, String className, String data, boolean lastOne, long chain, long sendMessageID) {
		this.result = result;
		this.data = data;
		this.specification = serverResult;
		setClassName(className);
		this.unit = unit;
		this.lastOne = lastOne;
		this.chain = chain;
		this.sendMessageID = sendMessageID;
		// Each construction draws the next message id, which copy() then overwrites.
		this.messageID = nextMessageID();
		this.delivery = delivery;
	}
	
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	@Override
	public ServerMessage copy() {
		InquireDataMessage im = new InquireDataMessage(unit, delivery, result, specification,
				className, data,
				lastOne, chain, sendMessageID);
		// Without this the copy would carry a new id rather than the original's.
		im.setMessageID(messageID);
		return im;
	}	
	@Override
	public boolean isLastOne() {
		return lastOne;
	}
	@Override
	public String describeType() {
		return "ON_INQUIRE_DATA     ";
	}
	@Override
	public String toString() {
		// The fixed-width type label comes first, then data and last flag, then the base class
		// text.
		return new StringBuffer()
		.append(describeType())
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
