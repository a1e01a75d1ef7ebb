package unnamed;

import javax.swing.JPopupMenu;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.WindowPopupMenuFactory;

/*
 * The popup menu of an EditableTitleView's tab: its Rename and Destroy items above the window's
 * standard entries.
 */
class ViewPopupHandler implements WindowPopupMenuFactory {
	final EditableTitleView view;

	ViewPopupHandler(EditableTitleView view) {
		this.view = view;
	}

	public JPopupMenu createPopupMenu(DockingWindow window) {
		return view.createPopupMenu(window);
	}
}
