/*
 * Callbacks for refresh, added rows, reset and completeness changes of a tool.
 */
package unnamed;

import java.util.List;

public interface ToolActionHandler {

    void onRefresh();

    void onRowsAdded(List rows);

    void onReset();

    void onCompleteChanged(boolean isCompleted);
}
