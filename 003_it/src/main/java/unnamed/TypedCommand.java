package unnamed;

/**
 * A command with type and a generic, untyped object.
 */
public class TypedCommand implements Command {

	/**
	 * The url this client should push to
	 */
	public static final byte TYPE_URL = 0;
	
	/**
	 * The target passed to the sender's setTarget
	 */
	public static final byte TYPE_TARGET = 1;
	
	/**
	 * To enable/disable client
	 */
	public static final byte TYPE_ENABLED = 2;
	
	private Object value;
	private byte type;
	
	/**
	 * Creates a new holder.
	 */
	public TypedCommand(byte type, Object value) {
		this.value = value;
		this.type = type;
	}
	
	public Object getValue() {
		return value;
	}

	public byte getType() {
		return type;
	}

}
