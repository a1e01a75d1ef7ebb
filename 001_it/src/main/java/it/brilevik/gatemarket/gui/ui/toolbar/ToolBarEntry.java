package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JToolBar;

/**
 * Row of the toolbar table: a toolbar and its visibility state.
 */
class ToolBarEntry {
	public JToolBar toolBar;
	public boolean selected;

	final ToolBarItemTable itemTable;

	ToolBarEntry(ToolBarItemTable itemTable) {
	    super();
	    this.itemTable = itemTable;
	}
	
	/**
	 * Compares the toolbar name with the string form of the given entry or string.
	 */
	public boolean equals(Object other) {
		// Entries and strings are both matched by their string form, which is the toolbar name.
		if (other instanceof ToolBarEntry || other instanceof String) {
			String id1 = other.toString();
			
			// Any entry without a toolbar never equals anything.
			if (toolBar == null && id1 == null) {
				return false;
			}

			if (toolBar == null && id1 != null) {
				return false;
			}

			if (toolBar != null && id1 == null) {
				return false;
			}		

			// Throws if the toolbar has no name.
			return toolBar.getName().equals(id1);
		}

		return false;
	}	
	
	/**
	 * The table shows this text and name lookups match on it, so the toolbar must be set and
	 * named.
	 */
	public String toString() {
		return toolBar.getName();
	}
}
