/*
 * Handler that takes a message and returns a reply object. It may throw any Exception.
 */
package it.brilevik.trsp.com;

public interface SyncConnectionListener {
	public Object call(Object messageFromListener) throws Exception;
}
