/*
 * Grows or shrinks the main window by as much as a watched toolbar panel's height changes, so the
 * rest of the window keeps its height. Each resize compares the panel's new height with the last
 * height seen, stores the new size, and adds the difference to the window height.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ToolbarResizeListener implements ComponentListener {
    Dimension oldSize;
    Dimension newSize;
    Dimension frameSize;
    int sizeDiff;

    final MainWindow mainFrame;

    public ToolbarResizeListener(MainWindow mainFrame) {
        this.mainFrame = mainFrame;
        // The first remembered size is zero, so the first resize adds the panel's whole height; a
        // 30-pixel panel on a 600-pixel window gives 630.
        oldSize = new Dimension(0, 0);
    }

    public void componentResized(ComponentEvent e) {
        newSize = e.getComponent().getSize();
        System.out.println("toolbar panel resized new <" + newSize.height + "> old <" + oldSize.height + ">");
        frameSize = mainFrame.getSize();
        System.out.println("frame <" + frameSize.height + ">");
        
        sizeDiff = newSize.height - oldSize.height;
        System.out.println("diff <" + sizeDiff + ">");
        
        oldSize.setSize(newSize.width, newSize.height);
        
        mainFrame.setSize(frameSize.width, frameSize.height +sizeDiff);
        System.out.println("frame <" + mainFrame.getSize().height + ">");
        mainFrame.setVisible(true);
    }
    
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}
}
