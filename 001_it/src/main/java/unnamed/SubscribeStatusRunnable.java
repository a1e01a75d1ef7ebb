package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;

/** A book subscription's status, handled on the event thread. */
class SubscribeStatusRunnable implements Runnable {

    final BulletinBoardOrdersFeed feed;
    final SubscribeMessageStatus msg;

    SubscribeStatusRunnable(BulletinBoardOrdersFeed feed, SubscribeMessageStatus msg) {
        this.feed = feed;
        this.msg = msg;
    }

    public void run() {
        feed.handleStatus(msg);
    }
}
