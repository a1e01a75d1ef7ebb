/*
 * Receives data pushed to it as one string through process.
 */
package unnamed;

public interface Notifiable{
	public void process(String data);
}
