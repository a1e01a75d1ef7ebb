package it.brilevik.gatemarket.api.extra;

import it.brilevik.gatemarket.api.japi.GKApi;

/**
 * 
 * Interfaccia per definire il contesto delle API
 * 
 */
public interface AbstractApiFactory {

	/** Ritorna l'implementazione delle API
	 */
	public GKApi getApi();
}
