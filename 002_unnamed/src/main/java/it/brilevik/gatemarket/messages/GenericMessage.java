package it.brilevik.gatemarket.messages;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;

import java.io.Serializable;

/**
 * This class implements a base class for Java
 * object messages. All the abstract messages derive
 * from this class and all inherits a message ID and
 * an Unit. A Unit is a class which identifies the user
 * sending this message.
 *
 */

public abstract class GenericMessage implements Serializable,UnreferencedPackable {
    /**
     * Fixed so that serialized messages stay compatible across builds of this class.
     */
    private static final long serialVersionUID=-8832859606857278562L;
		
    /*  class's counter of created messages
     */
	protected static long msgCount=0; 
	
	/* each message has a message ID.
	 */
	protected long  messageID=-1;
	
	/* each message has a sending user.
	 */
	protected	ToolIdentifier unit;
		
	/**
	 * as soon as a new message is created,
	 * 	an ID is assigned to it.
	 * 	Note: this method calls a method
	 * 	shared between all the messages and is
	 *  synchronized. This prevents race conditions
	 *  over the ID assigment.
	 */
	public GenericMessage()	{
		// IDs start at 0 and rise by one per message in this JVM; deserialization or setMessageID
		// can later overwrite them.
		messageID=generateMessageID();
	}

	/**
	 * this method returns the unit sending the message.
	 * @return the user unit
	 */
	public ToolIdentifier getUnit() 	{
		return unit;
	}
	
	/**	
	 * it changes the message ID.
	 *  @param	messageID the new message ID.
	 */
	public void setMessageID(long messageID){
	    this.messageID=messageID;
	}
	
	/**
	 * this method returns the message ID.
	 * @return this message's ID.
	 */
	public long getMessageID(){
	    return messageID;
	}
	
	/**
	 * Returns a String containing the messageID formatted in the following way:
	 * msgID &lt;messageID&gt;
	 */
	public String getMessageIdString() {
		return new StringBuffer().append("msgID <").append(messageID).append(">").
			toString();
	}
	
	public String toString() { 
	    return
		new StringBuffer().append("unit [").append(unit).append("] ").
		toString();
	}
	
	/**
	 * This method increment the counter of the messages generated and
	 * 	returns it.
	 * @return the a counter relative to the number of messages created
	 * 	between all the derived classes of <code>GenericMessages</code>.
	 */
	protected static synchronized long generateMessageID(){
		// Post-increment: the first message gets 0, the next 1, and so on; the static counter is
		// shared by every subclass.
		return msgCount++;
	}

    /**
     * Determines whether this GenericMessage is equals to o.
     */
	public boolean equals(Object o) {
		boolean result=false;
		// Equality rests on the message ID alone, so two messages of different classes with the
		// same ID are equal; hashCode is derived from the message ID to match.
		if(o instanceof GenericMessage && ((GenericMessage)o).getMessageID()==this.getMessageID())
			result=true;
		return result;		
	}

	public int hashCode() {
		return (int)(messageID ^ (messageID >>> 32));
	}
		
	/**
	 * Instances of Messages can be executed on instances
	 *	of their target. These instances are passed
	 *	as a parameter.
	 * 	The target has to verify if the optional device 
	 * 	associated with the message is correct.
	 * 	If not, the message is simply discarded, 
	 * 	otherwise, its content is read and the 
	 * 	appropriate action is taken 
	 * 	(i.e. a single message could be forwarded 
	 *  	to a whole group of receivers).
	 *
	 */

	public abstract void perform(Messages target);


    public void fillPackedFormat(StringBuffer packedBuff, int level){
		// Packed layout at this level: messageID, separator, unit or NULL_OBJ, separator;
		// subclasses append their own fields after this.
		packedBuff.append(messageID).append(FIELD_SEPARATORS[level]);
		if (unit!=null)
			unit.fillPackedFormat(packedBuff, level+1);
		else
			packedBuff.append(NULL_OBJ);
		packedBuff.append(FIELD_SEPARATORS[level]);
	}
	/**
	 * @see it.brilevik.trsp.pack.UnreferencedPackable#buildFromPackedFormat(String, int, int)
	 */
    public int buildFromPackedFormat(String packed, int pos, int level)throws InstantiationException,IllegalAccessException{
		int newStart,newEnd;
		newStart=pos;
		// format: messageID
		newEnd = packed.indexOf(FIELD_SEPARATORS[level],newStart);
		// Assumes a separator follows; if indexOf returns -1, substring throws.
		this.messageID = Long.parseLong(packed.substring(newStart,newEnd));
		newStart = newEnd+1;
		// format: unit
		if(UTILS.isNullValue(packed, newStart,level)){
			this.unit=null;
			// A null unit is one NULL_OBJ character, so the following separator sits at
			// newStart+1.
			newEnd=newStart+1; // to go past NULL_OBJ character
		}else{
			unit=new ToolIdentifier();
			newEnd = unit.buildFromPackedFormat(packed, newStart,level+1);
		}
		// The returned position is just past the trailing separator, where the subclass fields
		// begin.
		return newEnd+1;
	}
}
