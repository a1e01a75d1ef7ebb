package unnamed;

/**
 * A handler of control packets forwarded by connections. 
 */
public interface PacketHandler {
	
	public void handlePacket(Command command);
	
}
