/*
 * Preview-frame button handler that fits the page by calling fitPage on the frame's preview panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitPageAction implements ActionListener {

   final PrintPreviewFrame previewDialog;

   FitPageAction(final PrintPreviewFrame previewDialog) {
      this.previewDialog = previewDialog;
   }

   public void actionPerformed(ActionEvent e) {
      previewDialog.previewPanel.fitPage();
   }

}
