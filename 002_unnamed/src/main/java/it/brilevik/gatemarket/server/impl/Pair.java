package it.brilevik.gatemarket.server.impl;

/**
 * <p>
 * Pair - simple structure used only to store the pairs
 * </p>
 */
class Pair {
	
	/**
	 * Both fields are public and start null.
	 */
	public String server;
	public String service;
	
}
