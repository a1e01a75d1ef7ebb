/*
 * A context-server message that sets the environment, market, type and service ID on a connection
 * through setEnvironmentMarket. It uses the Packable scheme: fillPackedFormat appends its fields
 * after the base class's into one shared buffer. buildFromPackedFormat reads them back in the same
 * order from a start index and returns where it stopped. getReplyTemplate returns null and
 * hasReply returns false.
 */
package unnamed;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextservermessages.CntMgrMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class SetMarket extends CntMgrMessage implements Packable {
    
	private final static long serialVersionUID = -519912628565305751l;	
	/**
	 * Static, so every SetMarket shares one reference; setClassReference on any instance changes it for
	 * all.
	 */
	private static transient Byte reference;
	
	/**
	 * Casts the Messages connection to MessageHandler, so a connection that does not implement it
	 * throws ClassCastException.
	 */
	public void perform(Messages connection) {
		((MessageHandler)connection).setEnvironmentMarket(environment, market, type, serviceID);
	}
	
	public SetMarket() {
		super();
	}
	
	/**
	 * Calls this() first so the base construction runs before the four fields are set. The
	 * no-argument form leaves the strings null and the ints 0.
	 */
	public SetMarket(String environment, String market, int type, int serviceID) {
		this();
		this.environment = environment;
		this.market = market;
		this.type = type;
		this.serviceID = serviceID;
	}
	
	private String environment;
	private String market;
	private int type;
	private int serviceID;
	
	public String toString() {
		return new StringBuffer()
		           .append("set market <")
		           .append(market)
		           .append("> msgID <")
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
	public ContextListenerMessage getReplyTemplate() {
		return null;
	}
	public boolean hasReply() {
		return false;
	}
	
	public void setClassReference(Byte reference) {
		this.reference = reference;		
	}
	public Byte getClassReference() {
		return reference;		
	}
	/**
	 * Field order must match buildFromPackedFormat: environment, market, type, service ID, recovery
	 * flag, delivery, each followed by this level's separator, with NULL_OBJ for null. Delivery is
	 * written one level deeper, so its separators differ from ours.
	 */
	public void fillPackedFormat(StringBuffer stringBuffer, int indentLevel) {
		super.fillPackedFormat(stringBuffer, indentLevel);
		if (environment != null) {
			stringBuffer.append(environment);
		} else {
			stringBuffer.append(UnreferencedPackable.NULL_OBJ);
		}
		stringBuffer.append(UnreferencedPackable.FIELD_SEPARATORS[indentLevel]);
		if (market != null) {
			stringBuffer.append(market);
		} else {
			stringBuffer.append(UnreferencedPackable.NULL_OBJ);
		}
		stringBuffer.append(UnreferencedPackable.FIELD_SEPARATORS[indentLevel]);
		// type and serviceID are written as decimal text with no null form, which is why the
		// reader parses them with Integer.parseInt.
		stringBuffer.append(type).append(UnreferencedPackable.FIELD_SEPARATORS[indentLevel]);
		stringBuffer.append(serviceID).append(UnreferencedPackable.FIELD_SEPARATORS[indentLevel]);
		stringBuffer
		    .append(recoveryMessage ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE)
		    .append(UnreferencedPackable.FIELD_SEPARATORS[indentLevel]);
		if (delivery != null) {
			delivery.fillPackedFormat(stringBuffer, indentLevel + 1);
		} else {
			stringBuffer.append(UnreferencedPackable.NULL_OBJ);
		}
		stringBuffer.append(UnreferencedPackable.FIELD_SEPARATORS[indentLevel]);
	}
	public int buildFromPackedFormat(String string, int startFrom, int indentLevel) throws IllegalAccessException, InstantiationException {
		int startIndex = super.buildFromPackedFormat(string, startFrom, indentLevel);
		int index = 0;
		// NULL_OBJ takes one character, so the separator follows at startIndex + 1.
		if (Utils.isNullValue(string,startIndex,indentLevel)) {
		   index = startIndex + 1;
		   this.environment = null;
		} else {
		   // A non-null environment runs up to the first separator of this level, so its value
		   // must not contain that character.
		   index  = string.indexOf(UnreferencedPackable.FIELD_SEPARATORS[indentLevel], startIndex);
		   this.environment = string.substring(startIndex, index);
		}
		// In both branches index rests on the environment's separator, so the market starts one
		// position later.
		startIndex = index + 1;
		if (Utils.isNullValue(string,startIndex,indentLevel)) {
		   index = startIndex + 1;
		   this.market = null;
		} else {
		   // The same rule holds for market: its text ends at the first separator of this level.
		   index  = string.indexOf(UnreferencedPackable.FIELD_SEPARATORS[indentLevel], startIndex);
		   this.market = string.substring(startIndex, index);
		}
		startIndex = index + 1;
		// Text that is not an integer makes Integer.parseInt throw NumberFormatException. For
		// example, if the text 3 sits at 40 with the separator at 41, type becomes 3 and the next
		// field starts at 42.
		index = string.indexOf(UnreferencedPackable.FIELD_SEPARATORS[indentLevel], startIndex);
		this.type = Integer.parseInt(string.substring(startIndex, index));
		startIndex = index + 1;
		index = string.indexOf(UnreferencedPackable.FIELD_SEPARATORS[indentLevel], startIndex);
		this.serviceID = Integer.parseInt(string.substring(startIndex, index));
		startIndex = index + 1;
		this.recoveryMessage = 
		    string.charAt(startIndex) == UnreferencedPackable.BOOLEAN_TRUE;		
		// skip the flag and its separator
		index = startIndex + 2;
		// Delivery is read one level deeper. Its reader's result is treated as the position of
		// this level's closing separator, just as index++ gives in the null case.
		if (Utils.isNullValue(string,index,indentLevel)) {
			index++;
			this.delivery = null;
		} else {
			this.delivery = new Delivery();
			index = this.delivery.buildFromPackedFormat(string, index, indentLevel + 1);
		}
		// Returns the position after the closing separator, where an enclosing object's next field
		// starts.
		return index + 1;
	}
}
