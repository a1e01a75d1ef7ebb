package it.brilevik.gatemarket.messages.contextlistenermessages;

import it.brilevik.gatemarket.messages.GenericMessage;

/**
 * This class is the base class for all the
 * 	notification between a server and a client
 * 	affecting the context.
 *
 */
public abstract class ContextListenerMessage extends GenericMessage {
    private static final long serialVersionUID=-997415630491271618L;

	
	/* each reply message references a senderMessageID, 
	 * 	i.e. the id of the request to which this reply refers
	 */
	protected long	senderMessageID;
	
	
	
	/**
	 * This method returns the reference ID of
	 * 	the request to which this notification refers.
	 * @return the send message ID.
	 * @see ContextMessageSend
	 */
	public long getSenderMessageID(){
		return senderMessageID;
	}
	
	
	public	String toString()	{
		return
		new StringBuffer().append("senderMessage <").append(senderMessageID).append("> ").
		append(super.toString()).toString();
	}
	
	 /**
     * See {@link it.brilevik.trsp.pack.UnreferencedPackable#fillPackedFormat(StringBuffer packedBuff, int level)}
     * <br>format: <code>(long)</code> senderMessageID FIELD_DELIMITER_CHAR
     */
    public void fillPackedFormat(StringBuffer packedBuff, int level){
 		super.fillPackedFormat(packedBuff, level);
		// Appended after the GenericMessage fields, so the reader must first call the superclass
		// reader to find its start.
		packedBuff.append(senderMessageID).append(FIELD_SEPARATORS[level]);
	}
	/**
	 * @see it.brilevik.trsp.pack.UnreferencedPackable#buildFromPackedFormat(String, int, int)
	 */
    public int buildFromPackedFormat(String packed, int pos, int level)throws InstantiationException,IllegalAccessException{
		int newStart,newEnd;
		newStart = super.buildFromPackedFormat(packed, pos, level);
		// format: senderMessageID 
		newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
		// Throws NumberFormatException if the field is not a plain long, for example when it is
		// empty.
		this.senderMessageID = Long.parseLong(packed.substring(newStart,newEnd));
		return newEnd+1;
	}

	
	
}
