/*
 * Callback that takes one argument and returns a result; SyncInvoker calls it.
 */
package unnamed;

public interface ResponseListener2 {
	
	public Object call(Object arg);
	
}
