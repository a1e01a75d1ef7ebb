/*
 * A callback given a string named oldValue and a commit flag.
 */
package unnamed;

public interface ValueChangeListener2 {

	public void onValueChanged(String oldValue, boolean commit);

}
