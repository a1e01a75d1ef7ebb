/*
 * A control message that sets the connection's state to a given number, with an optional
 * specification text, through setState. After the base fields, its text form holds the state as
 * decimal text, then the specification or a null mark, the recovery flag and the delivery. Each is
 * ended by a separator for the current level, and parseFrom reads them back in this order.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;

public class SetStateMessage extends BaseMessage implements ReferenceHolder {
    
	private final static long serialVersionUID = -2906907980304406776l;
	/**
	 * Static, so setReference on any instance changes the reference for all SetStateMessage
	 * objects.
	 */
	private static transient Byte reference;
	
	/**
	 * Both values come from the constructor; with the no-argument form, state is 0 and the
	 * specification is null.
	 */
	public void execute(ConnectionEvent connection) {
		((MessageHandler)connection).setState(state, specification);
	}

	
	public SetStateMessage() {
		super();
	}
	
	public SetStateMessage(int state, String specification) {
		this();
		this.state = state;
		this.specification = specification;
	}	
	
	private int state;
	private String specification;
	
	
	
	public String toString() {
		return new StringBuffer()
		           .append("set state <")
		           .append(state)
		           .append("> message id <")
		           .append(messageID)
		           .append(">")
		           .toString();	  	  
	}
	
	protected boolean recoveryMessage = false;	
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}
	public void setRecoveryMessage(boolean recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}	
	protected Delivery delivery;
	public Delivery getDelivery() {
		return delivery;
	}
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}
	public SenderMessage createResponse() {
		return null;
	}
	public boolean hasError() {
		return false;
	}
	public void setReference(Byte reference) {
		this.reference = reference;		
	}
	public Byte getReference() {
		return reference;		
	}
	public void appendTo(StringBuilder stringBuffer, int indentLevel) {
		super.appendTo(stringBuffer, indentLevel);
		// The state has no null form and its length varies, so the reader finds its end by
		// searching for the separator.
		stringBuffer.append(state).append(StringSerializable.SEPARATORS[indentLevel]);
		if (specification != null) {
			stringBuffer.append(specification);
		} else {
			stringBuffer.append(StringSerializable.NULL_MARK);
		}
		stringBuffer.append(StringSerializable.SEPARATORS[indentLevel]);
		stringBuffer
		    .append(recoveryMessage ? StringSerializable.TRUE_MARK : StringSerializable.FALSE_MARK)
		    .append(StringSerializable.SEPARATORS[indentLevel]);
		if (delivery != null) {
			delivery.appendTo(stringBuffer, indentLevel + 1);
		} else {
			stringBuffer.append(StringSerializable.NULL_MARK);
		}
		stringBuffer.append(StringSerializable.SEPARATORS[indentLevel]);
	}
	public int parseFrom(String string, int startFrom, int indentLevel) throws IllegalAccessException, InstantiationException {
		int startIndex = super.parseFrom(string, startFrom, indentLevel);
		// If state 5 sits at startIndex 50, the separator is found at 51, state becomes 5, and the
		// specification starts at 52. Non-numeric text makes parseInt throw NumberFormatException.
		int index = 
		    string.indexOf(StringSerializable.SEPARATORS[indentLevel],startIndex);
	    this.state = 
	    	Integer.parseInt(string.substring(startIndex, index));
	    startIndex = index + 1;
		// A null mark is one character, so the separator follows at startIndex + 1. Otherwise the
		// specification runs to the next separator and must not contain that character.
		if (StringSerializable.CODEC.isNull(string,startIndex,indentLevel)) {
		   index = startIndex + 1;
		   this.specification = null;
		} else {
		   index  = string.indexOf(StringSerializable.SEPARATORS[indentLevel], startIndex);
		   this.specification = string.substring(startIndex, index);
		}
		startIndex = index + 1;
		// The post-increment moves startIndex from the flag onto its separator, so index lands one
		// past it, at the delivery.
		this.recoveryMessage = 
		    string.charAt(startIndex++) == StringSerializable.TRUE_MARK;		
		index = startIndex + 1;
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.delivery = null;
		} else {
			this.delivery = new Delivery();
			index = this.delivery.parseFrom(string, index, indentLevel + 1);
		}
		// Returns the position after the delivery's closing separator, where an enclosing reader
		// continues.
		return index + 1;
	}
}
