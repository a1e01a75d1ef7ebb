package it.brilevik.gatemarket.toolapi;

import it.brilevik.gatemarket.server.impl.ContextManager;

/**
 * Factory dell'interfaccia <code>ToolApi</code>.
 * 
 */
public class ToolApiFactory {
	/**
	 * Created lazily and shared for the whole JVM.
	 */
	private static ContextManager contextManager;

	/**
	 * Restituisce l'unica istanza di {@link ToolApi}, creandola al primo uso.
	 * 
	 * @return una <code>ToolApi</code>.
	 */
	public static synchronized ToolApi getToolApiInstance() {
		if (contextManager == null)
			contextManager = new ContextManager();
		return contextManager;
	}
}
