/*
 * Doubles the preview panel's preferred size and the viewport's view size, then raises the frame's
 * zoom level; zoom out is re-enabled on each step and zoom in is disabled at level 3. Example:
 * 900x1000 becomes 1800x2000, then 3600x4000.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInAction implements ActionListener {

    final PrintPreviewFrame owner;
    ZoomInAction(PrintPreviewFrame owner)
    {
        this.owner=owner;        
    }

    public void actionPerformed(ActionEvent e){
        int width = owner.previewPanel.getPreferredSize().width*2;
        int height = owner.previewPanel.getPreferredSize().height*2;
        Dimension d = new Dimension(width, height);        
        owner.previewPanel.setPreferredSize(d);
        owner.scrollPane.getViewport().setViewSize(d);

        owner.zoom++;
        owner.btZoomOut.setEnabled(true);

        if (owner.zoom == 3)
            owner.btZoomIn.setEnabled(false);

    }    
    
}
