/*
 * Carries one control change between connections: a type code for a URL, a connection ID or an
 * enabled flag, and its value.
 */
package unnamed;

public class ControlMessage2 implements Command {
	public static final byte TYPE_URL = 0;
	public static final byte TYPE_DATA = 1;
	public static final byte TYPE_ENABLED = 2;

	private Object value;
	private byte type;

	public ControlMessage2(byte type, Object value) {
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
