package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow;

import java.util.List;

import javax.swing.JPopupMenu;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.WindowPopupMenuFactory;

/**
 * Popup menu factory of an editable title view: each popup is built anew from the view's actions,
 * followed by the standard window entries.
 */
class ActionEntry implements WindowPopupMenuFactory {

	final EditableTitleView view;

	final List actions;

	ActionEntry(EditableTitleView view, List actions) {
		this.view = view;
		this.actions = actions;
	}

	@Override
	public JPopupMenu createPopupMenu(DockingWindow window) {
		return view.createPopupMenu(window, actions);
	}
}
