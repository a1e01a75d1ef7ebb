package unnamed;

/**
 * E' l'interfaccia dei connection manager per la gestione delle costanti del server.
 */
public interface ConnectionConstants {
	
	// constants for states
	/**
	 * stato iniziale: server non connesso
	 * 
	 */
	public static final int STATE_DISCONNECTED = 0;
	/**
	 * stato in attesa di connessione
	 * 
	 */
	public static final int STATE_WAIT_CONNECTION = 1;
	/**
	 * stato di recupero
	 */
	public static final int STATE_RECOVERY = 2;
	/**
	 * stato di normale trasmissione
	 */
	public static final int STATE_CONNECTED = 3;
	/**
	 * i nomi di stati
	 */
	public static final String[] STATE_NAMES = {"not connected",
				 								"wait for connection",
				 								"Recovery",
												"Connected"};
	// constants for events
	public static final int EVENT_CONNECTION_OK    = 0;
	/**
	 * Event indices match positions in EVENT_NAMES.
	 */
	public static final int EVENT_KO               = 1;
	public static final int EVENT_CONNECTION_DOWN  = 2;

	/**
	 * Indexed by the EVENT_ constants; they must stay in step with them.
	 */
	public static final String[] EVENT_NAMES = {"EVENT_CONNECTION_OK",
												"EVENT_KO",
												"EVENT_CONNECTION_DOWN"};
	/**
	 * il nome del context manager
	 */
	public static final String CONTEXT_MANAGER_NAME = "Context Manager";
	/**
	 * il nome del context server
	 */
	public static final String CONTEXT_SERVER_NAME = "Context Server";
}
