/*
 * A control message that tells the connection to drop its reference to a tool identifier, handing
 * a boolean flag to removeToolReference as askForUnit. Its text form follows a fixed order that
 * parseFrom reads back by position: the flag, the recovery flag, the tool identifier, then the
 * delivery. Each is followed by a separator for the current level, and the nested objects are
 * written one level deeper.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

public class RemoveToolReferenceMessage extends BaseMessage implements ReferenceHolder {
    
	private final static long serialVersionUID = -7082260398425307601l;
	/**
	 * Static, so setReference on any instance changes the reference for all
	 * RemoveToolReferenceMessage objects.
	 */
	private static transient Byte reference;
	
	/**
	 * The bool field becomes the askForUnit argument of removeToolReference; with the no-argument
	 * constructor, toolIdentifier is null and bool is false.
	 */
	public void execute(ConnectionEvent connection) {
		((MessageHandler)connection).removeToolReference(toolIdentifier,bool);
	}

	
	public RemoveToolReferenceMessage() {
		super();
	}
	
	public RemoveToolReferenceMessage(ToolIdentifier toolIdentifier, boolean bool) {
		this();
		this.toolIdentifier = toolIdentifier;		
		this.bool = bool;
	}	
	
	private ToolIdentifier toolIdentifier;
	private boolean bool;
	
	
	
	public String toString() {
		return new StringBuffer()
		           .append("remove tool identifier reference ")
		           .append("msgID <")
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
		stringBuffer
		    .append(bool ? StringSerializable.TRUE_MARK : StringSerializable.FALSE_MARK)
		    .append(StringSerializable.SEPARATORS[indentLevel]);
		stringBuffer
	        .append(recoveryMessage ? StringSerializable.TRUE_MARK : StringSerializable.FALSE_MARK)
	        .append(StringSerializable.SEPARATORS[indentLevel]);   		
		// The tool identifier and delivery use indentLevel + 1, so their own separators differ
		// from the one that closes each field here.
		if (toolIdentifier != null) {
			toolIdentifier.appendTo(stringBuffer, indentLevel + 1);
		} else {
			stringBuffer.append(StringSerializable.NULL_MARK);
		}
		stringBuffer.append(StringSerializable.SEPARATORS[indentLevel]);
		
		if (delivery != null) {
			delivery.appendTo(stringBuffer, indentLevel + 1);
		} else {
			stringBuffer.append(StringSerializable.NULL_MARK);
		}
		stringBuffer.append(StringSerializable.SEPARATORS[indentLevel]);
	}
	public int parseFrom(String string, int startFrom, int indentLevel) throws IllegalAccessException, InstantiationException {
		int startIndex = super.parseFrom(string, startFrom, indentLevel);
	    // each flag is followed by a separator
	    this.bool = string.charAt(startIndex) == StringSerializable.TRUE_MARK;
	    this.recoveryMessage = 
		    string.charAt(startIndex + 2) == StringSerializable.TRUE_MARK;		
		// The two one-character flags, each with its separator, take four positions. With
		// startIndex 20, the flags sit at 20 and 22 and the tool identifier starts at 24.
		int index = startIndex + 4;  
		// Both branches leave index on the separator that closes the tool identifier field,
		// whether it holds the null mark or a nested object.
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.toolIdentifier = null;
		} else {
			this.toolIdentifier = new ToolIdentifier();
			index = this.toolIdentifier.parseFrom(string, index, indentLevel + 1);
		}
		// Steps past that separator to reach the delivery.
		index++;
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.delivery = null;
		} else {
			this.delivery = new Delivery();
			index = this.delivery.parseFrom(string, index, indentLevel + 1);
		}		
		// Returns the index just past the closing separator, where an enclosing reader continues.
		return index + 1;
	}
}
