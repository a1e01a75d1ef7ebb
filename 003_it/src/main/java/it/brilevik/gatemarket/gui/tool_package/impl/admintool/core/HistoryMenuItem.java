/*
 * Menu entry for one history position, labelled with its tree path; index holds the step count
 * from the current position and back picks the direction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

class HistoryMenuItem extends JMenuItem {
	TreePath path;
	int index;
	boolean back;
	final HistoryNavigator navigator;

	public HistoryMenuItem(HistoryNavigator navigator, int position, TreePath p, boolean back) {
		super(p.toString());
		this.navigator = navigator;
		index = position;
		path = p;
		this.back = back;
	}
}
