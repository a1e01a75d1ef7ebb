package test;

import java.awt.event.ComponentEvent;

import javax.swing.JViewport;

class ViewportResizeListener extends ViewportHost.ViewListener {
    private boolean fire = true;
    final ViewportHost viewportHost;

    /**
     * ViewportHost must be a JViewport, since it supplies the enclosing instance.
     */
    ViewportResizeListener(ViewportHost host) {
        // ViewListener is an inner class of JViewport, so it needs the enclosing viewport
        host.super();
        viewportHost = host;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // While fire is false, resize events are dropped instead of reaching the viewport's own
        // handling.
        if (fire)
            super.componentResized(e);
    }

    public void setFire(boolean fire) {
        this.fire = fire;
    }

};
