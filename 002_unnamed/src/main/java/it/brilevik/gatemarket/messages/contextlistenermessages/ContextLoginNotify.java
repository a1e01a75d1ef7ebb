package it.brilevik.gatemarket.messages.contextlistenermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.trsp.pack.Packable;

/**
 * Login notification carrying the name of the source server.
 *
 */
public class ContextLoginNotify extends ContextListenerMessage implements Packable {
    private  static final long serialVersionUID=-514126746971143032L;
    private static transient  Byte reference;
	
	private String	serverName;
	
	/**
	 * See {@link  #ContextLoginNotify(String,long)}
	 */
	public ContextLoginNotify() {
	}
	
	/**
	 * Creates a ContextLoginNotify for a new server with a given ID.
	 * 	@param serverName name of the source server.
	 * 	@param senderMessageID ID of the send message referenced.
	 */
	public ContextLoginNotify(String serverName, long senderMessageID){
		this();
		this.serverName = serverName;
		this.senderMessageID = senderMessageID;
	}
	
	public String getServerName() { return serverName; }
	/**
	 * The notification is received but has no effect on the target.
	 */
	public void	perform(Messages messages)	{
//		the reply is discarded
	}
	
	public void setClassReference(Byte reference){
		ContextLoginNotify.reference=reference;
	}
	public Byte getClassReference(){
		return reference;
	}
	
	    public void fillPackedFormat(StringBuffer packedBuff, int level){
     		super.fillPackedFormat(packedBuff, level);
			// A null server name is written as NULL_OBJ; a name that is exactly NULL_OBJ would be
			// read back as null.
			if (serverName!=null)
				packedBuff.append(serverName);
			else
				packedBuff.append(NULL_OBJ);
			packedBuff.append(FIELD_SEPARATORS[level]);        	
		}
		/**
		 * @see it.brilevik.trsp.pack.UnreferencedPackable#buildFromPackedFormat(String, int, int)
		 */
	    public int buildFromPackedFormat(String packed, int pos, int level)throws InstantiationException,IllegalAccessException{
			int newStart,newEnd;
			newStart = super.buildFromPackedFormat(packed, pos, level);
			// format: serverName (null possible)
			if(UTILS.isNullValue(packed, newStart,level)){
				this.serverName=null;
				newEnd=newStart+1; // to go past NULL_OBJ character
			}else{
				newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
				this.serverName=packed.substring(newStart, newEnd);
			}
			// Pre-increment steps past the trailing separator, giving the start of the next field.
			return ++newEnd;
		}

}
