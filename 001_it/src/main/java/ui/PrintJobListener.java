package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;

/**
 * Inoltra la preview alla stampante
 */
class PrintJobListener implements ActionListener {

    /**
     * Incarico di stampa in cui è stato assegnato il task di stampa da inoltrare
     */
    final PrinterJob job;
    final PrintPreviewFrame owner;

    PrintJobListener(PrintPreviewFrame aOwner, PrinterJob aJob) {
        owner = aOwner;
        job = aJob;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Printing runs on a new thread so that the Swing event thread is not blocked while the
        // job is sent.
        PrintJobTask task = new PrintJobTask(this);
        new Thread(task).start();
    }
}
