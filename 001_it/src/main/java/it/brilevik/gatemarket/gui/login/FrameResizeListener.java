/*
 * Keeps the startup progress window's height in step with the component this listener watches.
 * Each change in that component's height is added to the window's height, but the window never
 * drops below the base height in StartupProgressWindow.DIMENSION. The first resize only records a
 * size, because there is no earlier height to compare it with.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class FrameResizeListener implements ComponentListener {
    Dimension previousSize;
    Dimension currentSize;
    Dimension frameSize;
    int heightDelta;
    final StartupProgressWindow progressWindow;

    public FrameResizeListener(StartupProgressWindow window) {
        this.progressWindow = window;
        this.previousSize = new Dimension(0, 0);
    }

    @Override
    public void componentResized(ComponentEvent event) {
        this.currentSize = event.getComponent().getSize();
        // A recorded height of zero means no size has been seen yet. Example: the table grows from
        // 40 to 60 pixels, so a window 250 high becomes 270. If a window 260 high then shrinks by
        // 30, the result of 230 is clamped to 250.
        if (this.previousSize.height != 0) {
            this.frameSize = this.progressWindow.getSize();
            this.heightDelta = this.currentSize.height - this.previousSize.height;
            // The stored size is updated before the window is resized, so each later change is
            // measured from the latest height.
            this.previousSize.setSize(this.currentSize.width, this.currentSize.height);
            int n = this.frameSize.height + this.heightDelta;
            if (n > StartupProgressWindow.DIMENSION.height) {
                this.progressWindow.setSize(this.frameSize.width, n);
            } else {
                this.progressWindow.setSize(this.frameSize.width, StartupProgressWindow.DIMENSION.height);
            }
            this.progressWindow.setVisible(true);
        } else {
            this.previousSize.setSize(this.currentSize.width, this.currentSize.height);
        }
    }

    @Override
    public void componentMoved(ComponentEvent event) {
    }

    @Override
    public void componentShown(ComponentEvent event) {
    }

    @Override
    public void componentHidden(ComponentEvent event) {
    }
}
