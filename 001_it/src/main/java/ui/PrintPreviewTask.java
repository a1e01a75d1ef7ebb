/*
 * Asks for a page number in a GoToPageDialog, then turns the owner's print preview to that page
 * and updates the page label and the next/previous buttons. run blocks in dialog.wait() until the
 * dialog object is notified. A CANCEL result ends the task, and the page change itself goes to the
 * event thread through invokeLater.
 */
package ui;

import javax.swing.SwingUtilities;

import unnamed.GoToPageDialog;

class PrintPreviewTask implements  Runnable {

	final PreviewListener printPanel;

	PrintPreviewTask(PreviewListener printPanel) {
		this.printPanel = printPanel;
	}

	@Override
	public void run() {
		final GoToPageDialog dialog = new GoToPageDialog(printPanel.owner);
		synchronized (dialog) {
			try {
				dialog.setVisible(true);
				// Returns only after notify on the dialog object or an interruption; an
				// interruption is ignored and the result is read as it stands.
				dialog.wait();
			} catch (InterruptedException e1) {
				
			}
		}

		if (dialog.getResult() == GoToPageDialog.CANCEL) return;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
		// Turns by the difference from the 1-based current page: choosing page 5 while on index 1
		// (page 2) turns 3 pages.
		int skippedPages = dialog.getPageNumber() - (printPanel.owner.printPreview.getCurrentPage() + 1);
		printPanel.owner.printPreview.turnPage(skippedPages);
		printPanel.owner.updatePageLabel();

		// restore the next/previous buttons

		int pageIndex = printPanel.owner.printPreview.getCurrentPage();
		// At the last page only Previous is enabled, at the first only Next; a one-page book
		// matches this first branch, so Previous stays enabled.
		if (pageIndex == printPanel.owner.printPreview.getBook().getNumberOfPages() - 1) {
			printPanel.owner.btNextPage.setEnabled(false);
			printPanel.owner.btPreviousPage.setEnabled(true);
		} else if (pageIndex == 0) {
			printPanel.owner.btNextPage.setEnabled(true);
			printPanel.owner.btPreviousPage.setEnabled(false);
		} else {
			printPanel.owner.btNextPage.setEnabled(true);
			printPanel.owner.btPreviousPage.setEnabled(true);
		}
			}
		});
	}
}
