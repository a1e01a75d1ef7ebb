/*
 * Table cell renderer that always reports itself as not opaque, so the table background shows
 * through.
 */
package it.brilevik.gatemarket.gui.login;

import javax.swing.table.DefaultTableCellRenderer;

class TransparentCellRenderer extends DefaultTableCellRenderer {
	final StartupDialog dialog;

	TransparentCellRenderer(StartupDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean isOpaque() {
		return false;
	}
}
