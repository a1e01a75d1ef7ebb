/*
 * Callback given a changed value as a string, for example by TimeField.
 */
package unnamed;

public interface ValueListener3 {

	void valueChanged(String value);
	
}
