/*
 * Runnable that prints the book currently held by the preview panel of the action's frame.
 */
package unnamed;

class PrintPreviewTask
implements Runnable {
    final PreviewAction action;

    PrintPreviewTask(PreviewAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        this.action.printer.printBook(this.action.frame.printPreview.getBook());
    }
}
