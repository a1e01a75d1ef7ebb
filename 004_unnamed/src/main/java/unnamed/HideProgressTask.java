/*
 * Hides and disposes the panel's progress dialog, then re-enables and raises the owner frame that
 * ShowProgressTask disabled.
 */
package unnamed;

class HideProgressTask implements Runnable {
	final ResultsTablePanel panel;
	HideProgressTask(ResultsTablePanel panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		panel.progView.setVisible(false);
		panel.progView.dispose();
		panel.owner.setEnabled(true);
		panel.owner.toFront();
	}
}
