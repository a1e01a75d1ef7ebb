package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The market messages table's row controller: it keeps the rows sorted by message time, rows of the
 * same time by their sequence number. The first row added sorts at once; rows added in the next
 * 500 ms are counted in state and sorted together when the timer fires.
 */
class EnterKeyListener extends RowController2 implements ActionListener {

	int state;

	Timer timer;

	private final BaseComparator comparator;

	EnterKeyListener(GTable table) {
		super(table);
		comparator = new SequenceRowComparator(this, (KeyedTableModel) table.getModel(),
				table.getComparator("MessageTime", 0));
	}

	/** Sorts the rows, latest message first, unless the user has sorted the table another way. */
	void refresh() {
		if (sortOrder != NO_ORDER && sortComparator != comparator)
			return;
		sort("MessageTime", comparator, (byte) 1);
		table.repaint();
	}

	@Override
	protected boolean addRow(int row, Object rowKey) {
		boolean added = super.addRow(row, rowKey);
		if (timer == null) {
			SwingUtilities.invokeLater(new RefreshTask(this));
		} else {
			state++;
		}
		return added;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		timer = null;
		if (state > 0) {
			state = 0;
			SwingUtilities.invokeLater(new RefreshTask(this));
		}
	}
}
