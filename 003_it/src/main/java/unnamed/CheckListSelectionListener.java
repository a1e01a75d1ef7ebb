/*
 * Receives each checked-state toggle made by clicking a CheckList row.
 */
package unnamed;

public interface CheckListSelectionListener{

	public void onItemSelected(CheckItem item);

	public void onItemDeselected(CheckItem item);

}
