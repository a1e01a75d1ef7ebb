package it.brilevik.trsp.util;

/**
 * <code>Meter</code> interface can be implemented to get counters in dips.
 * 
 * A dip is an incoming/outgoing unit transport.
 */


public interface Meter {
	
	/**
	 * @return the in counter of dips as an integer.
	 */
	public int getTotalIn();
	
	/**
	 * @return the out counter of dips as an integer.
	 */
	public int getTotalOut();
}
