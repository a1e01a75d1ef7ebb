/*
 * Callback contract for a find request with its value and match options, or for cancelling it.
 */
package unnamed;

public interface FindListener {
	public void find(Object value,boolean matchCase,boolean wholeWord);
	public void cancel();
}
