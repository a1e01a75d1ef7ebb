/*
 * Runnable that builds a fresh Book from the printer, sets it as the printer job's pageable, and
 * prints only when the user accepts the print dialog.
 */
package unnamed;

import java.awt.print.Book;
import java.awt.print.PrinterException;

class PrintBookTask
implements Runnable {
    final TablePrinter printer;

    PrintBookTask(TablePrinter printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        try {
            Book book = this.printer.buildBook();
            this.printer.printerJob.setPageable(book);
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
