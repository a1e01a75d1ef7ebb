/*
 * Zoom-in handler for the preview: doubles the panel's preferred width and height with a left
 * shift (400 by 600 becomes 800 by 1200) and resizes the viewport's view to match. It then raises
 * zoom, enables zoom-out, and disables zoom-in once zoom reaches 3.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInAction implements ActionListener {

   final PrintPreviewFrame previewDialog;

   ZoomInAction(final PrintPreviewFrame previewDialog) {
      this.previewDialog = previewDialog;
   }

   public void actionPerformed(ActionEvent e) {
      int w = previewDialog.previewPanel.getPreferredSize().width << 1;
      int h = previewDialog.previewPanel.getPreferredSize().height << 1;
      Dimension newSize = new Dimension(w, h);
      previewDialog.previewPanel.setPreferredSize(newSize);
      previewDialog.scrollPane.getViewport().setViewSize(newSize);
      previewDialog.zoom++;
      previewDialog.btZoomOut.setEnabled(true);

      if (previewDialog.zoom == 3) {
         previewDialog.btZoomIn.setEnabled(false);
      }
   }

}
