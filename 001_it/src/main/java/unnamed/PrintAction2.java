/*
 * Print button handler of the preview frame. It wraps the frame's printable in a PageableAdapter
 * and passes it, together with the frame's job, its attributes and the frame itself, to
 * previewListener.print.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

import javax.swing.JOptionPane;

class PrintAction2 implements ActionListener {

   final PrintPreviewFrame previewDialog;

   PrintAction2(final PrintPreviewFrame previewDialog) {
      this.previewDialog = previewDialog;
   }

   public void actionPerformed(ActionEvent e) {
      try {
         previewDialog.previewListener.print(new PageableAdapter(previewDialog.printable),
                                                          previewDialog.job,
                                                          previewDialog.attr,
                                                          previewDialog);
      } catch (PrinterException ee) {
         // A printing failure goes to the stack trace, and the user is notified.
         ee.printStackTrace();
         // A null parent places the error dialog on the default frame instead of the preview
         // frame.
         JOptionPane.showMessageDialog(null, "Printing failed: " + ee.getMessage(),
                                       "Print", JOptionPane.ERROR_MESSAGE);
      }
   }

}
