/*
 * Holds shared constant instances. Most are ServerInstance values built from fixed strings. The
 * recovery code compares server replies against NOT_EXIST and EXPIRED with equals and stores
 * RECONNECT as the recovery command. The remaining constants are a single Serializer, an ack
 * marker and an empty payload marker, each created once and shared by every user.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.ServerInstance;

public class Commands {
	
	public static final ServerInstance DISCONNECT =
		new ServerInstance("disconnect");
	public static final ServerInstance RECONNECT =
		new ServerInstance("reconnect");
	public static final ServerInstance NOT_EXIST =
		new ServerInstance("notexist");
	public static final ServerInstance EXPIRED =
		new ServerInstance("expired");
	public static final ServerInstance ACK =
		new ServerInstance("ack");
	public static final ServerInstance BALANCE =
		new ServerInstance("balance");
	public static final ServerInstance TNX =
		new ServerInstance("tnx");
	/**
	 * One Serializer instance shared by every user of this constant.
	 */
	public static final Serializer ENVELOPE_FACTORY =
		new Serializer();
	/**
	 * Built with ack code -1.
	 */
	public static final AckMessage2 NO_ACK_CODE = new AckMessage2(-1) ;
	public static final ChainEnd EMPTY_PAYLOAD = new ChainEnd();
	
	public static final ServerInstance ADMIN = 
		new ServerInstance("adm");
	public static final ServerInstance CHILI = 
		new ServerInstance("chili");
	
	/**
	 * Built from the same string as ADMIN but is a separate instance.
	 */
	public static final ServerInstance ADMIN_ALT = 
		new ServerInstance("adm");
	public static final ServerInstance VERSION = 
		new ServerInstance("version");
	public static final ServerInstance CFG = 
		new ServerInstance("cfg");
	public static final ServerInstance WEBAPPS =
		new ServerInstance("webapps");
	public static final ServerInstance CLIENTS =
		new ServerInstance("clients");
	public static final ServerInstance KILL = 
		new ServerInstance("kill");
	public static final ServerInstance THREADS =
		new ServerInstance("threads");
	public static final ServerInstance BALANCER_STATUS =
		new ServerInstance("balancerstatus");
	public static final ServerInstance BALANCER_RELOAD =
		new ServerInstance("balancerreload");
	public static final ServerInstance BALANCER_RESET =
		new ServerInstance("balancerreset");
	public static final ServerInstance BALANCER_URL =
		new ServerInstance("balancerurl");
	public static final ServerInstance HISTORY =
		new ServerInstance("history");
	public static final ServerInstance HISTORY_CLEAR =
		new ServerInstance("history.clear");
	public static final ServerInstance UPLAYINFO =
		new ServerInstance("uplayinfo");
	public static final ServerInstance CONNECTION_CHK =
		new ServerInstance("connectionchk");
	
	
}
