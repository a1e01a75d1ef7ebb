package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;

/**
 * A server's connection status, on the event thread: a server that is down joins the feed's status set (its orders
 * are drawn as unreachable), one that is up again leaves it; the views repaint on "update".
 */
class ExecutionRunnable implements Runnable {

    final BulletinBoardOrdersFeed feed;
    final ToolIdentifierStatusData msg;

    ExecutionRunnable(BulletinBoardOrdersFeed feed, ToolIdentifierStatusData msg) {
        this.feed = feed;
        this.msg = msg;
    }

    public void run() {
        String server = msg.getSpecification();
        if ("GK_SERVER_DOWN".equals(msg.getStatus())) {
            feed.status.add(server);
        } else {
            feed.status.remove(server);
        }
        feed.propertyChanges.firePropertyChange("update", false, true);
    }
}
