/*
 * Runnable that waits 500 ms and then asks the event's pane for the task's next run date. It
 * writes that date into the task's next-run cell and saves the pane.
 */
package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.Date;

class TaskDateRefresher implements Runnable {
		final CancelEvent cancelEvent;
		TaskDateRefresher(CancelEvent ce) { cancelEvent = ce; }
		public void run() {
			// An interruption only prints its trace; the rest of the work still runs.
			try {Thread.sleep(500);} catch (InterruptedException ex) {ex.printStackTrace();}
			Date d = cancelEvent.pane.scheduleNextRun(cancelEvent.key, cancelEvent.row);
			KeyedTableModel ktm = (KeyedTableModel) cancelEvent.pane.gTable.getModel();
			try {
				// A null date is shown as "End"; a table error is printed, and the save still
				// happens.
				ktm.setValueAt(d==null?"End":ScheduledTasksPane.dateFormat.format(d), cancelEvent.key, PositionData.NEXT_RUN_COLUMN);
			} catch (TableException ex1) {ex1.printStackTrace();}
			cancelEvent.pane.save();
		}
}
