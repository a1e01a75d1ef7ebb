/*
 * Moves both scroll bars of the panel's table container to position 0, skipping any that is
 * absent; scheduleScrollReset queues this task.
 */
package unnamed;

import javax.swing.JScrollBar;

class ScrollResetTask implements Runnable {
	final ResultsTablePanel panel;
	ScrollResetTask(ResultsTablePanel panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		JScrollBar horizontal = panel.tableContainer.getHorizontalScrollBar();
		if (horizontal != null) {
			horizontal.setValue(0);
		}
		JScrollBar vertical = panel.tableContainer.getVerticalScrollBar();
		if (vertical != null) {
			vertical.setValue(0);
		}
	}

}
