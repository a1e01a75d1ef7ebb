/*
 * Action listener that, on each event, starts a new thread running a PrintPreviewTask, so printing
 * the previewed book happens off the calling thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewAction
implements ActionListener {
    final PrintPreviewFrame2 frame;
    final TablePrinter printer;

    PreviewAction(PrintPreviewFrame2 frame, TablePrinter printer) {
        this.frame = frame;
        this.printer = printer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        PrintPreviewTask task = new PrintPreviewTask(this);
        new Thread(task).start();
    }
}
