/*
 * Action handler that forwards a toggle's selected state to the editor's toggle handler when one
 * is set; the listener and action id are unused.
 */
package edit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;

class ToggleForwarderTwo implements ActionHandler {
	final StgyEditor editor;

	ToggleForwarderTwo(final StgyEditor editor) {
		super();
		this.editor = editor;
	}

	@Override
	public void handle(boolean selected, DataSourceListener dataSourceListener,
			String actionID) {

		if (editor.toggleHandler!=null) {
			editor.toggleHandler.toggled(editor, selected);
		}
	}
}
