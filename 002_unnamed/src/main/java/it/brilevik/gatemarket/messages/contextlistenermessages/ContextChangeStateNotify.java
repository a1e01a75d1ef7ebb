package it.brilevik.gatemarket.messages.contextlistenermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

/**
 * This message communicates the state of
 * 	the context between a server and a client.
 *
 */

public class ContextChangeStateNotify extends ContextListenerMessage implements Packable {
    private  static final long serialVersionUID=-8596681153522243168L;

    /**
     * One class reference shared by all instances; setClassReference on any instance changes it
     * for all.
     */
    private static transient  Byte reference;
	
	int event;
	int actualState;
	int loginReply;
	String specification;
	String serverName;
	protected boolean recoveryMessage = false;
	protected Delivery delivery;

	/**@param target instance on which to execute this message
	 * @see Messages */
	public	void perform(Messages target){
		((ContextListener)target).contextChangeStateNotify(event,actualState,specification,serverName,  loginReply);
		return ;
	}


	/** Creates an uninitizalized/empty ContextChangeStateNotify */
	public ContextChangeStateNotify(){

	}

	/** Creates a ContextChangeStateNotify.
	 *  @param	event		events that changes the state of the context
	 * 	@param 	state		new state
	 *  @param serverName	server notifying the new state
	 */
	public ContextChangeStateNotify(int event,int state,String specification ,String serverName, int loginReply){
		this();
		this.event = event;
		this.actualState = state;
		this.specification = specification;
		this.serverName = serverName;
		this.loginReply = loginReply;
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
	 * @param delivery The delivery to set.
	 */
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}
	/**
	 * to know the source server of this message
	 * @return the source server of this message
	 */
	public String getServer(){
		return serverName;
	}
	
	/**
	 * to know what caused this state change notify
	 * @return the event
	 */
	public int getEvent() { return event; }
	
	/**
	 * to know the actual state of the connection
	 * @return actual state
	 */
	public int getState() { return actualState; }

	public void setClassReference(Byte reference){
		ContextChangeStateNotify.reference=reference;
	}
	public Byte getClassReference(){
		return reference;
	}

	    public void fillPackedFormat(StringBuffer packedBuff, int level){
	     		super.fillPackedFormat(packedBuff, level);
			// Field order here must match buildFromPackedFormat exactly.
			packedBuff.append(event).append(FIELD_SEPARATORS[level]);
			packedBuff.append(actualState).append(FIELD_SEPARATORS[level]);
			if (specification!=null)
				packedBuff.append(specification);
			else
				packedBuff.append(NULL_OBJ);
			packedBuff.append(FIELD_SEPARATORS[level]);        	
			if (serverName!=null)
				packedBuff.append(serverName);
			else
				packedBuff.append(NULL_OBJ);
			packedBuff.append(FIELD_SEPARATORS[level]);
			packedBuff.append(loginReply).append(FIELD_SEPARATORS[level]);
			// A boolean is packed as a single character, which the reader relies on when it skips
			// exactly one character.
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
			// format: (int) event
			newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
			this.event = Integer.parseInt(packed.substring(newStart,newEnd));
			// format: (int) actualState
			newStart = newEnd+1;
			newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
			this.actualState = Integer.parseInt(packed.substring(newStart,newEnd));
			// format: specification (null possible)
			newStart = newEnd+1;
			if(UTILS.isNullValue(packed, newStart,level)){
				this.specification=null;
				newEnd=newStart+1; // to go past NULL_OBJ character
			}else{
				newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
				this.specification=packed.substring(newStart, newEnd);
			}
			// format: serverName (null possible)
			newStart = newEnd+1;
			if(UTILS.isNullValue(packed, newStart,level)){
				this.serverName=null;
				newEnd=newStart+1; // to go past NULL_OBJ character
			}else{
				newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
				this.serverName=packed.substring(newStart, newEnd);
			}
			// format: (int) loginReply
			newStart = newEnd+1;
			newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
			this.loginReply = Integer.parseInt(packed.substring(newStart,newEnd));
			// format: recoveryMessage
			newStart = newEnd+1;
			// Reads the one boolean character, then newStart is advanced past the separator that
			// follows it.
			recoveryMessage = (packed.charAt(newStart++) == BOOLEAN_TRUE);
			newStart++; // to go past the field separator
			// format: (instanceOf Delivery) delivery (null possible)
			if(UTILS.isNullValue(packed, newStart,level)){
				this.delivery=null;
				newEnd=newStart+1; // to go past NULL_OBJ character
			}else{
				delivery= new Delivery();
				newEnd = delivery.buildFromPackedFormat(packed, newStart,level+1);
			}			
			// Returns the position just past the delivery field's trailing separator.
			return ++newEnd;
		}

	}
