/*
 * Receives the spinner's new text with the type given to setListener.
 */
package unnamed;

public interface SpinnerListener{

	public void onValueChanged(int type, String value);

}
