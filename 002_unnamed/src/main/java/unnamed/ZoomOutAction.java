/*
 * Halves the panel's preferred size and view size and lowers the zoom level, re-enabling zoom in
 * and disabling zoom out at level 1. Integer halving drops odd pixels, so a width of 901 becomes
 * 450 and doubles back to 900.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutAction implements  ActionListener {

    final PrintPreviewFrame owner;
    ZoomOutAction(PrintPreviewFrame owner)
    {
        this.owner=owner;        
    }

    public void actionPerformed(ActionEvent e)
    {

        int width = owner.previewPanel.getPreferredSize().width/2;
        int height = owner.previewPanel.getPreferredSize().height/2;
        Dimension d = new Dimension(width, height);
        owner.previewPanel.setPreferredSize(d);
        owner.scrollPane.getViewport().setViewSize(d);

        owner.zoom--;
        owner.btZoomIn.setEnabled(true);

        if (owner.zoom == 1)
            owner.btZoomOut.setEnabled(false);

    }
}
