package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/** Auto-scroll logic.
 * Moves the vertical scrollbar of the owner's table to its maximum.
 */
class ScrollToBottomTask implements Runnable {

	/** the scroll pane of the owner's table (an ActionCellEditor's or a CondsCellEditor's) */
	final JScrollPane scrollTable;

	ScrollToBottomTask( ActionCellEditor owner ) {
		this.scrollTable = owner.scrollTable;
	}

	ScrollToBottomTask( CondsCellEditor owner ) {
		this.scrollTable = owner.scrollTable;
	}

	public void run() {
		// Intended to be posted for later run, after the table has grown, so the maximum already
		// includes the new rows.
		JScrollBar sb = scrollTable.getVerticalScrollBar();
		if (sb != null) {
			sb.setValue( sb.getMaximum() );
		}
	}

}
