/*
 * Receives row activation and completeness changes; the reset and added-rows callbacks default to
 * doing nothing.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface PositionsListener {
	
	void onRowActivated(Map rowMap);
	
	void onCompleteChanged(boolean b);

    default void onReset(){}

    default void onRowsAdded(List testList){}
}
