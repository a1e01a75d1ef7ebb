/*
 * Callback pair notified when the left or right index changes.
 */
package unnamed;

public interface ColumnIndexListener {

	public void onLeftIndexChanged(int n);

	public void onRightIndexChanged(int nRightIndex);
}
