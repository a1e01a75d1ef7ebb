/*
 * Supplies the GKApi used by callers: the first getApi call builds a CApi, and later calls return
 * that same instance.
 */
package it.brilevik.gatemarket.api.extra.c;

import it.brilevik.gatemarket.api.extra.AbstractApiFactory;
import it.brilevik.gatemarket.api.japi.GKApi;

/**
 * 
 * Implementazione del contesto delle API
 * 
 */
public class CApiFactory implements AbstractApiFactory {

	CApi api;
	/**
	 * @see it.brilevik.gatemarket.api.extra.AbstractApiFactory#getApi(); java
	 */
	public GKApi getApi() {
		if(api==null){
			api=new CApi();
		}
		return api;
	}

}
