/*
 * Adds four type codes for the control packets the acked HTTP connection forwards to its packet
 * handler.
 */
package unnamed;

public class ControlMessage extends ControlMessage2 {
	
	public static final byte TYPE_LW = 3;
	
	public static final byte TYPE_PAYLOAD = 4;
	
	public static final byte TYPE_RECOVERY_START = 5;
	
	public static final byte TYPE_RECOVERED = 6;
	
	public ControlMessage(byte type, Object data) {
		super(type, data);
	}
	
}
