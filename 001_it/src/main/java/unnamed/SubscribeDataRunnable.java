package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/** A book subscription's data row, processed on the event thread. */
class SubscribeDataRunnable extends DelayedFeedRunnable {

    SubscribeDataRunnable(BulletinBoardOrdersFeed feed, String cmd, String data, ToolIdentifier ic) {
        super(feed, cmd, data, ic);
    }
}
