package unnamed;

import java.beans.PropertyChangeListener;

/** The orders book view's listeners on the book feed ("initUpdate", "updateEnd", "update"); run, they are taken off. */
class UpdateListener implements Runnable {

    final OrdersBookViewComponent view;
    final BulletinBoardOrdersFeed feed;
    final PropertyChangeListener listener;

    UpdateListener(OrdersBookViewComponent view, BulletinBoardOrdersFeed feed, PropertyChangeListener listener) {
        this.view = view;
        this.feed = feed;
        this.listener = listener;
    }

    public void run() {
        feed.removePropertyChangeListener("initUpdate", listener);
        feed.removePropertyChangeListener("updateEnd", listener);
        feed.removePropertyChangeListener("update", listener);
    }
}
