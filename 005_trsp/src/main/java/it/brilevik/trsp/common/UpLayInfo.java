package it.brilevik.trsp.common;

/** structured object filling interface<br>
 * in order for some elements to allow providing upper-layer info, a reference is put for 'deep' visiting and providing Maps without cloning collected data
 */
public interface UpLayInfo {

	/**
	 * access map provider, put additional entries (as defined for each user) and let them in
	 * @param mapProvider provider of the map to fill and of its access lock
	 */
	public void fillInfo(MapProvider mapProvider);
}
