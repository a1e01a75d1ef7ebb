package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JScrollBar;

/** Auto-scroll logic.
 * Moves the vertical scrollbar of the owner's table to its maximum.
 */
class ScrollToBottomTask implements Runnable {

	final ActionCellEditor owner;

	ScrollToBottomTask( ActionCellEditor owner ) {
		this.owner = owner;
	}

	public void run() {
		// Intended to be posted for later run, after the table has grown, so the maximum already
		// includes the new rows.
		JScrollBar sb = owner.scrollTable.getVerticalScrollBar();
		if (sb != null) {
			sb.setValue( sb.getMaximum() );
		}
	}

}
