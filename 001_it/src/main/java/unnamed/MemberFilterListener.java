package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;

import java.util.Map;

/** A member of the trades history's query chosen: the table may no longer show that query. */
class MemberFilterListener implements SelectionCallback {

    final TableController controller;

    MemberFilterListener(TableController controller) {
        this.controller = controller;
    }

    public void onSelectionChanged(Object item, Map properties) {
        controller.updateDirtyState();
    }

    public void onSelectionConfirmed(Object item, Map properties) {
        controller.updateDirtyState();
    }
}
