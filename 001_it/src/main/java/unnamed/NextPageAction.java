/*
 * Next-page handler: advances the preview one page, enables the previous-page button since a
 * previous page now exists, then calls onStatePaneCreated.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageAction implements ActionListener {

   final PrintPreviewFrame previewDialog;

   NextPageAction(final PrintPreviewFrame previewDialog) {
      this.previewDialog = previewDialog;
   }

   public void actionPerformed(ActionEvent e) {
      previewDialog.previewPanel.changePage(1);
      previewDialog.btPreviousPage.setEnabled(true);
      previewDialog.onStatePaneCreated();
   }

}
