package it.brilevik.gatemarket.messages.contextlistenermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

/**
 *
 * This message provides a notification of the outcome
 * 	of a contextSubmit/Insert/Push to a server.
 * 
 *
 */

public class ContextSubmitNotify extends ContextListenerMessage implements Packable {
    private  static final long serialVersionUID=-5118584630716239951L;

    private static transient  Byte reference;
    
	private String key;
	protected boolean result;
	protected String specification;
	protected String className;
	protected boolean recoveryMessage = false;
	protected Delivery delivery;
	
	/**@param target instance on which to execute this message
	 * @see Messages */
	public	void perform(Messages target){
		((ContextListener)target).submitNotify(unit,delivery,result,specification,className,key,senderMessageID);
		return ;
	}
	

	/** Creates an uninitizalized/empty ContextSubmitNotify */
	public ContextSubmitNotify() {
	}

	/** Creates a ContextSubmitNotify.
	 * 	@param unit a <code>UserUnit</code> instance
	 * 	@param delivery a special delivery object: alter-ego to the one inside the related submit message
	 * 	@param senderMessageID id of the send message referenced.
	 */
	public ContextSubmitNotify(ToolIdentifier unit, Delivery delivery, String className, String key, long senderMessageID) {
		// result and specification are not set here; they stay false and null until their setters
		// are called.
		this();
		this.unit = unit;
		this.className=className;
		this.key=key;
		this.delivery=delivery;
		this.senderMessageID = senderMessageID;
	}
	
	/**	@param result if the submission succeeded */
	public void setResult(boolean result) { 
		this.result=result; 
	}
	/**	@param specification new specification */
	public void setSpecification(String specification) {
		this.specification=specification;
	}
	
	/** @return class name */
	public String getClassName() {
		return className;
	}
	
	/** @return the unit */
	public ToolIdentifier getUnit() {
		return unit;
	}
	/** 
	 * @return Returns the recoveryMessage.
	 */
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}
	/** 
	 * @param recoveryMessage The recoveryMessage to set.
	 */
	public void setRecoveryMessage(boolean recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}
	/** 
	 * @return Returns the delivery.
	 */
	public Delivery getDelivery() {
		return delivery;
	}
	/**
	 * @param serviceDelivery The serviceDelivery to set.
	 */
	public void setDelivery(Delivery serviceDelivery) {
		this.delivery = serviceDelivery;
	}
	
	public void setClassReference(Byte reference){
		ContextSubmitNotify.reference=reference;
	}
	public Byte getClassReference(){
		return reference;
	}
	
	 public void fillPackedFormat(StringBuffer packedBuff, int level){
		super.fillPackedFormat(packedBuff, level);
		// The layout is key, result, specification, className, recoveryMessage, delivery, each
		// followed by a separator; the reader must follow the same order.
		if (key!=null)
			packedBuff.append(key);
		else
			packedBuff.append(NULL_OBJ);
		packedBuff.append(FIELD_SEPARATORS[level]);
		packedBuff.append(result ? BOOLEAN_TRUE : BOOLEAN_FALSE).append(FIELD_SEPARATORS[level]);	
		if (specification!=null)
			packedBuff.append(specification);
		else
			packedBuff.append(NULL_OBJ);
		packedBuff.append(FIELD_SEPARATORS[level]);
		if (className!=null)
			packedBuff.append(className);
		else
			packedBuff.append(NULL_OBJ);
		packedBuff.append(FIELD_SEPARATORS[level]);
		packedBuff.append(recoveryMessage ? BOOLEAN_TRUE : BOOLEAN_FALSE).append(FIELD_SEPARATORS[level]);
		if (delivery!=null)
			delivery.fillPackedFormat(packedBuff, level+1);
		else
			packedBuff.append(UnreferencedPackable.NULL_OBJ);
		packedBuff.append(FIELD_SEPARATORS[level]);		
	}
	/**
	 * @see it.brilevik.trsp.pack.UnreferencedPackable#buildFromPackedFormat(String, int, int)
	 */
    public int buildFromPackedFormat(String packed, int pos, int level)throws InstantiationException,IllegalAccessException{
		int newStart,newEnd;
		newStart = super.buildFromPackedFormat(packed, pos, level);
		// format: key (null possible)
		if(UTILS.isNullValue(packed, newStart,level)){
			this.key=null;
			newEnd=newStart+1; // to go past NULL_OBJ character
		}else{
			newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
			this.key=packed.substring(newStart, newEnd);
		}
		// format: result
		newStart = newEnd+1;
		// For example, a packed result such as T followed by a separator takes two characters, so
		// newStart advances by 2 in total.
		result = (packed.charAt(newStart++) == BOOLEAN_TRUE);
		newStart++; // to go past the field separator
		// format: specification (null possible)
		if(UTILS.isNullValue(packed, newStart,level)){
			this.specification=null;
			newEnd=newStart+1; // to go past NULL_OBJ character
		}else{
			newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
			this.specification=packed.substring(newStart, newEnd);
		}
		// format: className (null possible)
		newStart = newEnd+1;
		if(UTILS.isNullValue(packed, newStart,level)){
			this.className=null;
			newEnd=newStart+1; // to go past NULL_OBJ character
		}else{
			newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
			this.className=packed.substring(newStart, newEnd);
		}
		// format: recoveryMessage
		newStart = newEnd+1;
		recoveryMessage = (packed.charAt(newStart++) == BOOLEAN_TRUE);
		newStart++; // to go past the field separator
		// format: (instanceOf Delivery) delivery (null possible)
		if(UTILS.isNullValue(packed, newStart,level)){
			this.delivery=null;
			newEnd=newStart+1; // to go past NULL_OBJ character
		}else{
			delivery= new Delivery();
			// The delivery is parsed at level+1, and the returned index points to this level's
			// separator that follows it.
			newEnd = delivery.buildFromPackedFormat(packed, newStart,level+1);
		}			
		return ++newEnd;
	}

}
