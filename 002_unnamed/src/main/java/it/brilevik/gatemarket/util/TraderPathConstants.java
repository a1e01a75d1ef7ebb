package it.brilevik.gatemarket.util;

/**
 * Holds string constants named for connection states and three int constants, 0 to 2, with CHAIN
 * prefixes; it defines no logic.
 */
public class TraderPathConstants {
	public static final String CONNECTION_UP = "CONNECTION_UP";
	public static final String CONNECTION_DOWN = "CONNECTION_DOWN";
	public static final String CONNECTION_WARNING = "CONNECTION_WARNING";
	public static final String CONNECTION_CRASH = "CONNECTION_CRASH";
	public static final String GK_SERVER_DOWN = "GK_SERVER_DOWN";
	
	public static final int CHAIN_CONTINUE = 0;
	public static final int CHAIN_END = 1;
	public static final int CHAIN_NO_DATA = 2;

}
