package unnamed;

import javax.swing.event.TableModelEvent;

class TableEventRunnable
	implements Runnable {
	final TableModelEvent event;

	final CombinationTableModel owner;

	TableEventRunnable(CombinationTableModel owner, TableModelEvent event) {
		super();
		this.owner = owner;
		this.event = event;
	}

	/**
	 * Delivers the stored event to the owning model when this runnable runs.
	 */
	public void run() {
		// hands the event back to the owning model
		owner.dispatchTableEvent(event);
	}
}
