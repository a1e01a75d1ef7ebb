/*
 * A menu item labelled with a tree path's string form. It keeps that path, an index and a
 * back-direction flag in package-visible fields.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

class NavigationMenuItem extends JMenuItem {

	TreePath path;
	int      index;
	boolean  back;

	final NavigationBar navigationBar;

	public NavigationMenuItem(final NavigationBar navigationBar,
							  final int index, final TreePath path,
							  final boolean back) {
		// The path must not be null, since its toString is called here.
		super(path.toString());

		this.navigationBar = navigationBar;
		this.index = index;
		this.path  = path;
		this.back  = back;
	}
}
