package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A message of the desk's event bus, on the event thread: when an instrument comes ("updateInstrument"), the book
 * rows parked for a missing instrument are processed again.
 */
class BrokerMessageRunnable implements Runnable {

    final BulletinBoardOrdersFeed feed;
    final BrokerMessage message;

    BrokerMessageRunnable(BulletinBoardOrdersFeed feed, BrokerMessage message) {
        this.feed = feed;
        this.message = message;
    }

    public void run() {
        if (!"updateInstrument".equals(message.getType())) {
            return;
        }
        List delayed = new ArrayList(feed.setOfDelayedFeedData);
        feed.setOfDelayedFeedData.clear();
        for (Iterator it = delayed.iterator(); it.hasNext();) {
            ((Runnable) it.next()).run();
        }
    }
}
