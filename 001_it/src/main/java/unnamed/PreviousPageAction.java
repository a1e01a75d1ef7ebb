/*
 * Previous-page handler: moves the preview back one page, enables the next-page button since a
 * following page now exists, then calls onStatePaneCreated.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageAction implements ActionListener {

   final PrintPreviewFrame previewDialog;

   PreviousPageAction(final PrintPreviewFrame previewDialog) {
      this.previewDialog = previewDialog;
   }

   public void actionPerformed(ActionEvent e) {
      previewDialog.previewPanel.changePage(-1);
      previewDialog.btNextPage.setEnabled(true);
      previewDialog.onStatePaneCreated();
   }

}
