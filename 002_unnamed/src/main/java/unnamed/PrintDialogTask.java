/*
 * Runnable that sets a Book supplied by the caller as the printer job's pageable and prints it
 * only when the user accepts the print dialog.
 */
package unnamed;

import java.awt.print.Book;
import java.awt.print.PrinterException;

class PrintDialogTask
implements Runnable {
    final Book book;
    final TablePrinter printer;

    PrintDialogTask(TablePrinter printer, Book book) {
        this.printer = printer;
        this.book = book;
    }

    @Override
    public void run() {
        try {
            this.printer.printerJob.setPageable(this.book);
            if (this.printer.printerJob.printDialog()) {
                this.printer.printerJob.print();
            }
            return;
        }
        catch (PrinterException e) {
            // A PrinterException is only written to standard error, and the task then ends.
            e.printStackTrace();
        }
    }
}
