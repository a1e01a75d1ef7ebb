package test;

import javax.swing.JViewport;

/**
 * Viewport that hosts a ViewportResizeListener: it supplies the listener's enclosing instance, and
 * opens JViewport's protected view listener to this package.
 */
class ViewportHost extends JViewport {

    /** JViewport's own view listener, which a ViewportResizeListener extends. */
    class ViewListener extends JViewport.ViewListener {
    }
}
