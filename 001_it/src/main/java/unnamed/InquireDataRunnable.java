package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/** A row of the book inquired again (Inquire.BB.Book), processed on the event thread as a book notify row. */
class InquireDataRunnable extends DelayedFeedRunnable {

    InquireDataRunnable(BulletinBoardOrdersFeed feed, String cmd, String data, ToolIdentifier ic) {
        super(feed, "Notify.BB.Book", data, ic);
    }
}
