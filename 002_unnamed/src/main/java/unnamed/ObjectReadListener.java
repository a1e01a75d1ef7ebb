/*
 * Callback receiving each object after an object stream reads it.
 */
package unnamed;

public interface ObjectReadListener {
	public void onObjectRead(Object object);
}
