package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.io.Serializable;

/**
* Abstract message class defines a common contract to all
* messages of the system.
*
*/
public abstract class BaseMessage implements Serializable, TagSpec {
	/**
	 * Fixed so serialized forms stay compatible while the class fields stay the same.
	 */
	private static final long serialVersionUID = -8832859606857278562L;

	/**
	 * Simple counter that is bound to be unique in the application
	 */
	protected static long msgCount = 0;
	
	/**
	 * ID of a particular message
	 */
	protected long messageID = -1;

	/**
	 * Unit the message refers to
	 */
	protected ToolIdentifier unit;

	/**
	 * Public constructor.  Default message number
	 */
	public BaseMessage() {
		// Every new message takes the next number, even when readFrom or setMessageID later
		// replaces it.
		this.messageID = nextMessageNumber();
	}

	/**
	 * Retrieves the unit this message refers to.
	 * @return  The unit associated to the message
	 */
	public ToolIdentifier getUnit() {
		return this.unit;
	}

	/**
	 * Set the message ID for this particular message
	 */
	public void setMessageID(long id) {
		this.messageID = id;
	}

	/**
	 * Retrieves the unique identifier of the message
	 * @return  long	Message Id
	 */
	public long getMessageId() {
		return this.messageID;
	}

	/**
	 * Describes the message
	 * @return String Description of the message
	 */
	public String describe() {
		return new StringBuffer().append("msgID <").append(this.messageID).append(">").toString();
	}		

	/**
	 * Prints the message
	 * @return String Description of the message
	 */
	@Override
	public String toString() {
		return new StringBuffer().append("unit [").append(unit).append("] ").toString();
	}
	
	/**
	 * Calculates the next message number
	 */
	protected synchronized static long nextMessageNumber() {
		// Synchronized on the class, so concurrent constructors never get the same number.
		return msgCount++;
	}	
	
	/**
	 * Equals method for this base message, will check for a base message
	 * with the same message id
	 * 
	 * @return true if equals, false otherwise 
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals  = false;
		if (obj instanceof BaseMessage) {
			if (((BaseMessage)obj).getMessageId() == this.getMessageId()) {
				equals = true;
			}
		}
		
		return equals;
	}

	@Override
	public int hashCode() {
		return (int)(messageID ^ (messageID >>> 32));
	}

	/**
	 * Executes the message according to the processor configured in the 
	 * instance.
	 * @param unit Agent to process the message
	 */
	public abstract void handle( SerializableMessage unit );

	/**
	 * Writes this data into the StringBuffer
	 * @param buf Buffer where the data is to be stored
	 * @param tabSpaces Tab delimited spaces associated with the message
	 */
	@Override
	public void writeTo( StringBuffer buf, int tabSpaces ) {
		// Message ID, then tool window state
		buf.append( (long)this.messageID ).append( SEPARATORS[tabSpaces] );
		if( this.unit != null ) {
			// The nested unit is written one level deeper so its separators differ from this
			// message's.
			this.unit.fillPackedFormat( buf, tabSpaces + 1 );
		} else {
			buf.append( NULL_TAG );
		}
		buf.append( SEPARATORS[tabSpaces] );
	}

	/**
	 * Reads the item from the string to the corresponding object members
	 * @param  buf	Buffer containing the text
	 * @param  offset	Offset where the content to be read is
	 * @param  tabSpaces Message depth, controls delimited characters to be used
	 * @return Next position to be read
	 */
	@Override
	public int readFrom(String buf, int offset, int tabSpaces) throws IllegalAccessException, InstantiationException {
		int nextPosition, nextSeparator;

		nextPosition = offset;
		
		// Read the relevant index
		nextSeparator = buf.indexOf(SEPARATORS[tabSpaces], nextPosition);
		// A missing separator gives -1 from indexOf and makes substring throw; a non-numeric id
		// throws NumberFormatException.
		this.messageID = Long.parseLong(buf.substring(nextPosition, nextSeparator));
		nextPosition = nextSeparator + 1;

		// If there is a null tag behind, no need to even create the logic, so
		// just ignore it
		if (CODEC.matchesTag(buf, nextPosition, tabSpaces)) {
			// The null tag is taken to be one character long.
			nextPosition = nextPosition + 1;
			this.unit = null;
		} else {
			// Read the next entry, which is a ToolWindowState structure
			this.unit = new ToolIdentifier();
			nextPosition = this.unit.buildFromPackedFormat(buf, nextPosition, tabSpaces + 1);
		}
		
		// Ignore the extra separator
		nextPosition++;

		return nextPosition;
	}

}
