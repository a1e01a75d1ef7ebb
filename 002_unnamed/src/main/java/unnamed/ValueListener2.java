/*
 * Callback receiving a spinner's new text and the type given to setListener.
 */
package unnamed;

public interface ValueListener2 {
	public void valueChanged(int type, String value);
}
