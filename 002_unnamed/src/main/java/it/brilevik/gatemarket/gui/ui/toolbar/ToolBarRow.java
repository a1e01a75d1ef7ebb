/*
 * Pairs a toolbar with its selected flag for one table row and matches rows to toolbar names
 * through equals.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JToolBar;

/**
 * holds toolbar info
 * 
 */
class ToolBarRow {
	/**
	 * the reference of the JToolbar
	 */
	public JToolBar toolBar;
	/**
	 * the selected state of the toolbar row
	 */
	public boolean selected;
	final ToolBarItemTable toolBarItemTable;

	ToolBarRow(ToolBarItemTable toolBarItemTable) {

		this.toolBarItemTable = toolBarItemTable;
	}

	/**
	 * A String or another ToolBarRow matches when its text equals this toolbar's name. A null
	 * toolbar, a null name, or any other type never matches.
	 */
	@Override
	public boolean equals(Object obj) {
		if ((obj instanceof ToolBarRow) || (obj instanceof String)) {

			String name = obj.toString();

			if (toolBar == null && name == null) {
				return false;
			} else if (toolBar == null && name != null) {
				return false;
			} else if (toolBar != null && name == null) {
				return false;
			} else {
				return toolBar.getName().equals(name);
			}
		} else {
			return false;
		}
	}

	@Override
	public String toString() {

		return toolBar.getName();
	}
}
