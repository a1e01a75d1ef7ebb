/*
 * Tracks the book frame's component events: any resize marks its size as set, and showing the
 * frame also shows its dialog centred on it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class BookFrameVisibilityListener implements ComponentListener {
    final BookViewerToolFrame bookFrame;
    
    BookFrameVisibilityListener(BookViewerToolFrame bookViewerToolFrame) {
        bookFrame = bookViewerToolFrame;
    }
    
    @Override
    public void componentHidden(ComponentEvent e) {}
    
    @Override
    public void componentMoved(ComponentEvent e) {}
    
    @Override
    public void componentResized(ComponentEvent e) {
        bookFrame.dimensionAlreadySet = true;
    }
    
    @Override
    public void componentShown(ComponentEvent e) {
        // Only a dialog that exists and is hidden is shown, so repeated shown events leave a
        // visible dialog where it is.
        if (bookFrame.dialog != null && ! bookFrame.dialog.isVisible()) {
            bookFrame.dialog.setLocationRelativeTo(bookFrame);
            bookFrame.dialog.setVisible(true);
        }
    }
}
