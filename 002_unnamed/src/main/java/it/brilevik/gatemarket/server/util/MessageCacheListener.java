/*
 * Callback that receives the collected messages of one completed inquiry; the list is cleared
 * after the call returns.
 */
package it.brilevik.gatemarket.server.util;

import java.util.List;

public interface MessageCacheListener {

	public void received(List list);
	
}
