package edit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

/**
 * Hears that the reference class a new class starts from is loaded in the editor: the new class
 * is unsaved, so nothing is kept as loaded, and editing starts.
 */
class ColumnGroup implements ActionHandler {
    final StgyEditor editor;

    ColumnGroup(StgyEditor editor) {
        this.editor = editor;
    }

    public void handle(boolean success, DataSourceListener source, String name) {
        editor.startEditing();
    }
}
