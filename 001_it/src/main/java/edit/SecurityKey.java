package edit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

/**
 * Hears that an existing class is loaded in its editor: what was loaded is kept to tell later
 * changes apart, and editing starts.
 */
class SecurityKey implements ActionHandler {
    final StgyEditor editor;

    SecurityKey(StgyEditor editor) {
        this.editor = editor;
    }

    public void handle(boolean success, DataSourceListener source, String name) {
        if (success) {
            editor.snapshotLists();
        }
        editor.startEditing();
    }
}
