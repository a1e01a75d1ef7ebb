/*
 * Doubles the preview's preferred and viewport size, increments the zoom level and re-enables
 * zoom-out. Zoom-in is disabled when the level reaches 3.
 */
package ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manager che cura la pulsantiera di zoom avanti.
 */
class ZoomInListener implements ActionListener {

    final PrintPreviewFrame owner;

    ZoomInListener(PrintPreviewFrame aOwner) {
        owner = aOwner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A left shift by one doubles the width; for example 400 by 600 becomes 800 by 1200.
        int newW = owner.printPreview.getPreferredSize().width << 1;
        int newH = owner.printPreview.getPreferredSize().height << 1;
        Dimension newViewSize = new Dimension(newW, newH);
        owner.printPreview.setPreferredSize(newViewSize);
        owner.scrollPane.getViewport().setViewSize(newViewSize);
        owner.zoom++;
        owner.btZoomOut.setEnabled(true);
        // The button is disabled when the level equals 3, so the preview never grows beyond that
        // level through this button.
        if (owner.zoom == 3) {
            owner.btZoomIn.setEnabled(false);
        }
    }
}
