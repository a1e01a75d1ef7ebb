/*
 * Keeps a GTable's rows sorted by their "MessageTime" column, re-sorting once adds settle. Each
 * add made while updateDepth is zero restarts a one-shot 500 ms timer. When it fires, and no
 * update is still in progress, the rows are sorted and the table repainted.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.RowEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 7 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  TimeSortedTableModel
	extends RowController2
	implements ActionListener {
	private BaseComparator timeComparator;

	private Timer timer;

	public TimeSortedTableModel(GTable t) {
		super(t);
		timeComparator = t.getComparator("MessageTime", 0);
		timer = new Timer(500, this);
		timer.setRepeats(false);
	}

	@Override
	public void reload() {
		super.reload();
	}

	@Override
	@SuppressWarnings("PMD.AccessorMethodGeneration")
	protected boolean addRow(int checkrow, Object key) {
		boolean ok = super.addRow(checkrow, key);
		// Adds made during an update do not restart the timer.
		if (updateDepth == 0) {
			timer.restart();
		}
		return ok;
	}

	private void releaseTimer() {
		if (timer != null) {
			timer.stop();
			timer.removeActionListener(this);
			timer = null;
		}
	}

	@Override
	@SuppressWarnings("PMD.AccessorMethodGeneration")
	public void actionPerformed(final ActionEvent e) {
		if (updateDepth == 0) {
			sort("MessageTime",
				timeComparator,
				(byte) 1);
			table.repaintTable();
		}
	}

	@Override
	public void destroy() {
		// Stops the timer first so no sort can fire after the comparator is cleared.
		releaseTimer();
		timeComparator = null;
		super.destroy();
	}

	@Override
	@SuppressWarnings("PMD.AccessorMethodGeneration")
	public int convertModelRowToView(int i) {
		try {
			Object key = gTableModel.getRowKey(i);
			RowEntry r = (RowEntry) rowMap.get(key);
			// An unknown key, or an index out of range, maps to -1; otherwise the row's sortIndex
			// is returned.
			if (r == null) {
				return -1;
			} else {
				return r.sortIndex;
			}
		} catch (IndexOutOfBoundsException ibex) {
			System.out.println(ibex.getLocalizedMessage() + '\t' + i);
			return -1;
		}
	}
}
