package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.Serializable;
import java.util.logging.Level;

/**
 * A message carrying a content object, an operation code and a sequence
 * number.
 */
public class Message implements ConnectionKey, ReferenceHolder, Serializable, UpperLevelInfoAware {

	/**
	 * The {@link InstanceResolver} to be used by {@link Message} in
	 * marshalling/unmarshalling.
	 */
	public static InstanceResolver resolver;
	
    /**
     * Changing this breaks reading of previously serialized messages.
     */
    private static final long serialVersionUID = 3681706577494476100L;

    /**
     * Temporary variable for holding the <code>reference</code> being set.
     */
    private static transient Byte reference;

    /**
     * No operation.
     */
    public static final byte NOP = 0;

    /**
     * An operation marking plain message content.
     */
    public static final byte MESSAGE = NOP;

    /**
     * An operation representing content being a {@link Throwable}.
     */
    public static final byte THROWABLE = NOP + 1;

    /**
     * The content of the message.
     */
    private Object content;

    /**
     * The internal operation, to be interpreted as {@link #MESSAGE} or
     * {@link #THROWABLE}, or anything else although user-specific.
     */
    private byte operation;

    /**
     * The sequence number of the message itself.
     */
    private int sequenceNumber;

    /**
     * Creates a {@link Message} instance.
     * 
     * @param content
     *            the content
     * @param operation
     *            the operation
     */
    public Message(final Object content, final byte operation) {
        this.content = content;
        this.operation = operation;
        // Initially bad value.
        sequenceNumber = -1;
    }

    /**
     * Creates a {@link Message} instance with <code>null</code> content and
     * the {@link #NOP} operation.
     */
    public Message() {
        this(null, NOP);
    }

    /**
     * Gets the content.
     * 
     * @return the content
     */
    public Object getContent() {
        return content;
    }
    
    /**
     * Gets the operation.
     * 
     * @return the operation
     */
    public byte getOperation() {
        return operation;
    }
    
    /**
     * Sets the sequence number.
     * 
     * @param sequenceNumber
     *            the sequence number
     */
    public void setSequenceNumber(final int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
    
    /**
     * A {@link Message} is considered equal to another {@link Message} when the
     * related sequence numbers are also equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj instanceof Message) {
            final Message message = (Message) obj;
            return (sequenceNumber == message.getSequenceNumber());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return sequenceNumber;
    }
    
	public void fillUpperLevelInfo(final Brick brick) {
        // Failures of the content are logged, never rethrown, so one bad content does not stop the
        // caller.
        if (content != null && content instanceof UpperLevelInfoAware) {
        	try {
        		((UpperLevelInfoAware) content).fillUpperLevelInfo(brick);
        	} catch (final Exception e) {
        		if (Log.isLoggable(Level.WARNING))
        		    Log.log(Level.WARNING, "Bad filling of upper level info in class " +
        				(content == null ? null : content.getClass().getName()));
        	}
        }
	}

    /**
     * Gets the sequence number.
     * 
     * @return the sequence number
     */
    public int getSequenceNumber() {
        return sequenceNumber;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(sequenceNumber);
        sb.append("-[");
        sb.append(content == null ? null : content.getClass().getName() + "/" + content.toString());
        sb.append("]");
        return sb.toString();
    }

    /**
     * Sets the reference temporary variable.
     * 
     * @param ref
     *            the reference
     */
    public void setReference(final Byte ref) {
        reference = ref;
    }

    /**
     * Gets the references temporary variable.
     * 
     * @return the reference
     */
    public Byte getReference() {
        return reference;
    }

	/**
	 * Writes the sequence number, the operation, the content code and the
	 * content itself.
	 */
	public void writeTo(final StringBuilder sb, final int enc) {
		DelimitedFieldCodec.appendInt(sequenceNumber, sb);
		sb.append((char) operation);
		// Content must be a ConnectionKey or null; anything else fails with a ClassCastException
		// here.
		final ConnectionKey key = (ConnectionKey) content;
		// Return the representation depending the current instance resolver.
		sb.append((char) resolver.getCode(key));
		if (key != null) key.writeTo(sb, enc);
	}

	/**
	 * Reads the fields written by {@link #writeTo(StringBuilder, int)}.
	 * 
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public int readFrom(final String s, final int p, final int enc)
			throws IllegalAccessException, InstantiationException {
		// The four sequence chars are passed last-first; this order must mirror the one
		// DelimitedFieldCodec.appendInt writes.
		sequenceNumber = DelimitedFieldCodec.toInt((byte) s.charAt(p + 3), (byte) s
                .charAt(p + 2), (byte) s.charAt(p + 1), (byte) s.charAt(p));
                                              
        operation = (byte) s.charAt(p + 4);

		// A null instance means no content followed, so reading resumes right after the six header
		// chars.
		content = resolver.createInstance((byte) s.charAt(p + 5));
		// Returns the position just past what this message consumed.
		return (content != null ? ((ConnectionKey) content).readFrom(s, p + 6, enc) : p + 6);
	}
}
