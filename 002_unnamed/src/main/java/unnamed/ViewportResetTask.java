package unnamed;

import java.awt.Point;

/**
 * Reset the scroll pane viewport to the upper left corner.
 */
class ViewportResetTask implements Runnable {

    final MarketLinksPanel view;

    /**
     * Constructor.
     * 
     * @param view the GUI view
     */
    ViewportResetTask(MarketLinksPanel view) {
        this.view = view;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Always scrolls back to the origin, so the view shows the first row and first column
        // regardless of the previous scroll position.
        view.scroll.getViewport().setViewPosition(new Point(0, 0));
    }

}
