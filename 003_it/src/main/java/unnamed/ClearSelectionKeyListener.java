/*
 * Clears a table's selection when the configured key is released. The event source is cast to
 * JTable, so attach this listener only to tables.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

final class ClearSelectionKeyListener extends KeyAdapter {

	final int keyCode;

	ClearSelectionKeyListener(final int keyCode) {
		super();
		this.keyCode = keyCode;
	}

	public void keyReleased(final KeyEvent ke) {
		if (ke.getKeyCode() != keyCode) return;
		final JTable table = (JTable) ke.getSource();
		table.clearSelection();
	}

}
