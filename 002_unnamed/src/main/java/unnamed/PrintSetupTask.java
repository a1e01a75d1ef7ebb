/*
 * Runnable that shows a newly built book in the printer's preview frame. It creates the frame with
 * the printer job the first time and afterwards replaces the frame's book.
 */
package unnamed;

class PrintSetupTask
implements Runnable {
    final TablePrinter printer;

    PrintSetupTask(TablePrinter printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        if (this.printer.previewFrame == null) {
            this.printer.previewFrame = new ui.PrintPreviewFrame(this.printer.buildBook(), this.printer.getPrinterJob());
            return;
        }
        this.printer.previewFrame.setBook(this.printer.buildBook());
    }
}
