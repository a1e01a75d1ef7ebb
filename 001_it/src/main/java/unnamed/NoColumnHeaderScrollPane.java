/*
 * Scroll pane that discards every column header view set on it, so a wrapped table shows no header
 * row.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class NoColumnHeaderScrollPane extends JScrollPane {
	NoColumnHeaderScrollPane(final TableHostPanel outer, Component comp) {
		super(comp);
	}

	// the column header is suppressed
	public void setColumnHeaderView(Component view) {
	}
}
