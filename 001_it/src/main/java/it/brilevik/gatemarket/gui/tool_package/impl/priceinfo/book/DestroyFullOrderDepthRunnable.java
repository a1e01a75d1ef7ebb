/*
 * Destroys the frame's full order depth object, if one exists, and clears the field so that
 * FullOrderDepthLoader creates a new one on its next run.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

class DestroyFullOrderDepthRunnable implements Runnable {

    final BookViewerToolFrame frame;

    DestroyFullOrderDepthRunnable(BookViewerToolFrame frame) {
        this.frame = frame;

    }


    public void run() {
        if (frame.fullOrderDepth != null) {
            frame.fullOrderDepth.destroy();
            frame.fullOrderDepth = null;
        }
    }

}
