/*
 * A control message that starts a login on the connection. It passes whether to start immediately,
 * together with an optional LoginMessage, to startLogin. After the base fields, its text form
 * holds the recovery flag, the startImmediately flag, the login message and the delivery, each
 * followed by a separator for the current level. parseFrom must read them back in that exact
 * order.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;

public class SendRecoveryMessage extends BaseMessage implements ReferenceHolder {
    
	private final static long serialVersionUID = -655388383904393504l;	
	/**
	 * Static, so setReference on any instance changes the reference seen by every
	 * SendRecoveryMessage.
	 */
	private static transient Byte reference;
	
	/**
	 * startImmediately reaches startLogin as its requestResponse parameter, and a null
	 * loginMessage is passed on unchanged.
	 */
	public void execute(ConnectionEvent connection) {
		((MessageHandler)connection).startLogin(startImmediately,loginMessage);		
	}	
	
	public SendRecoveryMessage() {		
	}	
		
	public String toString() {
		return new StringBuffer()
		           .append("send recovery message ")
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
	
	protected boolean startImmediately = false;
	public boolean isStartImmediately() {
		return startImmediately;
	}
	public void setStartImmediately(boolean startImmediately) {
		this.startImmediately = startImmediately;
	}	
	protected LoginMessage loginMessage;
	public void setLoginMessage(LoginMessage loginMessage) {
		this.loginMessage = loginMessage;
	}
	public LoginMessage getLoginMessage() {
		return this.loginMessage;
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
		    .append(recoveryMessage ? StringSerializable.TRUE_MARK : StringSerializable.FALSE_MARK)
		    .append(StringSerializable.SEPARATORS[indentLevel]);
		stringBuffer
	        .append(startImmediately ? StringSerializable.TRUE_MARK : StringSerializable.FALSE_MARK)
	        .append(StringSerializable.SEPARATORS[indentLevel]);   		
		// The login message is written at indentLevel + 1, so its separators cannot be mistaken
		// for the one that ends this field.
		if (loginMessage != null) {
			loginMessage.appendTo(stringBuffer, indentLevel + 1);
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
		this.recoveryMessage = 
		    string.charAt(startIndex) == StringSerializable.TRUE_MARK;		
		// With startIndex 30, the recovery flag is at 30 and startImmediately at 32. After the
		// post-increment and the separator skip, index is 34, where the login message or its null
		// mark begins.
		int index = startIndex + 2;
	    this.startImmediately = 
	        string.charAt(index++) == StringSerializable.TRUE_MARK;
	    // skip the separator after the flag
	    index++;
		// A null mark moves index by one onto the separator, and a nested LoginMessage.parseFrom
		// result is treated as that same separator's position. Either way, the next line steps
		// past it.
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.loginMessage = null;
		} else {
			this.loginMessage = new LoginMessage();
			index = this.loginMessage.parseFrom(string, index, indentLevel + 1);
		}
		// Moves from the login message's closing separator to the start of the delivery.
		index++;
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.delivery = null;
		} else {
			this.delivery = new Delivery();
			index = this.delivery.parseFrom(string, index, indentLevel + 1);
		}		
		return index + 1;
	}
	
}
