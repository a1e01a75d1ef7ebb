/*
 * Callback that receives the row map of a position the user selected.
 */
package unnamed;

import java.util.Map;

public interface PositionSelectionListener {

	public void positionSelected(Map row);
}
