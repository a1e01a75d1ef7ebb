/*
 * Keeps a keyed table model capped at InfoUtilities.maxRows rows, where -1 means no cap. Each
 * addRow restarts a one-shot one-second timer whose actionPerformed trims surplus rows, or trims
 * at once when the surplus passes 100. Head removals shift an offset instead of the stored
 * positions, and position and getRowByKey apply it. Callers must pass the same map as rowData that
 * holds their row copies, since removals are mirrored into it.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

/**  Row limited tableModel.*/
@SuppressWarnings("PMD.UnusedPrivateField")
// CHECKSTYLE IGNORE JavadocType FOR NEXT 7 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class RowLimitedTableModel extends KeyedTableModel implements ActionListener {
	private GTable table;
	private Map rowData;
	/**
	 * Number of head rows dropped so far, added to view row indexes to reach stored positions.
	 */
	private int offset = 0;
	private Timer timer;

	/**
	 * Costruisce un nuovo table model con limibe di righe.
	 * @param rowData map delle righe attuali
	 */
	public RowLimitedTableModel(Map rowData) {
		super("RowKey");
		this.rowData = rowData;
		// One-shot timer, so a burst of adds ends in a single trim one second after the last add.
		timer = new Timer(1000, this);
		timer.setRepeats(false);
	}

	/**
	 * Imposta il table.
	 * @param table table associato
	 */
	public void setTable(GTable table) {
		this.table = table;
	}

	@Override
	public Map removeRow(Object rowKey) {
		Map map = super.removeRow(rowKey);
		// Keeps the caller's row map in step with the model.
		rowData.remove(rowKey);
		return map;
	}

	@Override
	protected void updateStructsAfterRemove(int row, int incr) {
		// A removal at row 0 only advances offset, e.g. removing 3 head rows with offset 5 gives
		// offset 8, so position(0) then reads stored position 8.
		if (row == 0) {
			offset += incr;
		} else {
			super.updateStructsAfterRemove(row, incr);
		}
	}

	@Override
	protected Integer position(int row) {
		return super.position(row + offset);
	}

	@Override
	public int getRowByKey(Object rowKey) {
		int row = super.getRowByKey(rowKey);
		return (row == -1) ? -1 : row - offset;
	}

	public Object addRowChecked(Object rowKey, Map data) throws TableException {
		Object r = null;
		// A TableException unlocks before rethrowing; other throwables are printed and the method
		// returns null after unlocking.
		lock();
		try {
			r = this.addRow(data);
		} catch (Throwable e) {
			if (e instanceof TableException) {
				unlock();
				throw (TableException) e;
			} else {
				e.printStackTrace();
			}
		}
		unlock();
		return r;
	}

	public Object addRowTrimmed(Map data) throws TableException {
		lock();
		Object r = null;
		try {
			r = super.addRow(data);
			// Trims at once, dropping the row at index 0 until the count is within the cap.
			while ((getRowCount() > InfoUtilities.maxRows) && (InfoUtilities.maxRows != -1)) {
				Object rowKey = getRowKey(0);
				removeRow(rowKey);
				rowData.remove(rowKey);
			}

		} catch (Throwable e) {
			if (e instanceof TableException) {
				unlock();
				throw (TableException) e;
			} else {
				e.printStackTrace();
			}
		}
		unlock();
		return r;
	}

	@Override
	public Object addRow(Map data) {
		lock();
		Object r = null;
		try {
			r = super.addRow(data);

			// With maxRows 40, 141 rows give a surplus of 101 and trim now; 140 rows only restart
			// the timer.
			if (InfoUtilities.maxRows != -1
				&& getRowCount()
					- InfoUtilities.maxRows > 100) {
				actionPerformed(null);
			} else {
				timer.restart();
			}
		} catch (Throwable e) {
			if (e instanceof TableException) {
				unlock();
				// Rethrows the TableException unchecked, since this override cannot declare it.
				throw RowLimitedTableModel.<RuntimeException>sneakyThrow(e);
			} else {
				e.printStackTrace();
			}
		}
		unlock();
		return r;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		timer.stop();
		if ((getRowCount() > InfoUtilities.maxRows)
		&& (InfoUtilities.maxRows != -1)) {
			removeRow(0, getRowCount() - InfoUtilities.maxRows - 1);
		}
	}

	/** Rilancia l'eccezione controllata senza dichiararla. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
