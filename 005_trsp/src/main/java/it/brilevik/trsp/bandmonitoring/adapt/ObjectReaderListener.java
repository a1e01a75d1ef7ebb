/*
 * Callback that receives each object, possibly null, that an adapter's readObject returned.
 */
package it.brilevik.trsp.bandmonitoring.adapt;

public interface ObjectReaderListener {
	public void objectRead(Object obj);
}
