package ui;

import java.awt.print.PrinterException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Prints the book shown in the preview after the user confirms the system print dialog.
 */
class PrintJobTask implements Runnable {

	final PrintJobListener listener;

	PrintJobTask(PrintJobListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			listener.job.setPageable(listener.owner.printPreview.getBook());
			if (listener.job.printDialog()) {
				listener.job.print();
			}
		} catch (PrinterException e) {
			e.printStackTrace();
			final String message = "Printing failed: " + e.getMessage();
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, message, "Print", JOptionPane.ERROR_MESSAGE));
		}
	}
}
