/*
 * Lazily creates the API object on the first call and returns that same instance afterwards;
 * synchronization stops two concurrent first calls from each creating one.
 */
package it.brilevik.gatemarket.api.extra.java;

import it.brilevik.gatemarket.api.extra.AbstractApiFactory;
import it.brilevik.gatemarket.api.impl.jimpl.JGKApi;
import it.brilevik.gatemarket.api.japi.GKApi;

/** 
 * the factory for API implementation.
 */
public class JApiFactory implements AbstractApiFactory {
	
	JGKApi api;
	
	@Override
	public synchronized GKApi getApi() {
		if (api==null)
			api = new JApi();
		return api;
	}
}
