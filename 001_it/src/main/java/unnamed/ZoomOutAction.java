/*
 * Zoom-out handler: halves the preview panel's preferred size with a right shift, which rounds odd
 * sizes down (401 becomes 200, so zooming back in gives 400). It resizes the view to match, lowers
 * zoom, enables zoom-in, and disables zoom-out once zoom reaches 1.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutAction implements ActionListener {

   final PrintPreviewFrame previewDialog;

   ZoomOutAction(final PrintPreviewFrame previewDialog) {
      this.previewDialog = previewDialog;
   }

   public void actionPerformed(ActionEvent e) {
      int w = previewDialog.previewPanel.getPreferredSize().width >> 1;
      int h = previewDialog.previewPanel.getPreferredSize().height >> 1;
      Dimension newSize = new Dimension(w, h);
      previewDialog.previewPanel.setPreferredSize(newSize);
      previewDialog.scrollPane.getViewport().setViewSize(newSize);
      previewDialog.zoom--;
      previewDialog.btZoomIn.setEnabled(true);

      if (previewDialog.zoom == 1) {
         previewDialog.btZoomOut.setEnabled(false);
      }
   }

}
