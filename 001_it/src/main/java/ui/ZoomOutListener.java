/*
 * Halves the preview's preferred and viewport size, decrements the zoom level and re-enables
 * zoom-in. Zoom-out is disabled when the level reaches 1.
 */
package ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager che cura la pulsantiera di zoom indietro.
 */
class ZoomOutListener implements ActionListener {

    final PrintPreviewFrame owner;

    ZoomOutListener(PrintPreviewFrame aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A right shift by one halves the size and drops any remainder; for example a width of 801
        // becomes 400.
        int newW = owner.printPreview.getPreferredSize().width >> 1;
        int newH = owner.printPreview.getPreferredSize().height >> 1;
        Dimension newViewSize = new Dimension(newW, newH);
        owner.printPreview.setPreferredSize(newViewSize);
        owner.scrollPane.getViewport().setViewSize(newViewSize);
        owner.zoom--;
        owner.btZoomIn.setEnabled(true);
        // Disabling at level 1 stops the level from going lower through this button.
        if (owner.zoom == 1) {
            owner.btZoomOut.setEnabled(false);
        }
    }
}
