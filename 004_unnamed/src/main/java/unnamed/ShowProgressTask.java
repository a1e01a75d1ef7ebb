/*
 * Disables the owner frame and shows the progress dialog that showProgress created.
 */
package unnamed;

class ShowProgressTask implements Runnable {
	final ResultsTablePanel panel;
	ShowProgressTask(ResultsTablePanel panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		panel.owner.setEnabled(false);
		panel.progView.setVisible(true);
	}
}
