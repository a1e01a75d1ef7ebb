package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A book feed row whose instrument was not in the dictionary yet: run again (on the event thread) when an instrument
 * comes, it is processed anew, and parked again if the instrument is still missing.
 */
class DelayedFeedRunnable implements Runnable {

    final BulletinBoardOrdersFeed feed;
    final String cmd;
    final String data;
    final ToolIdentifier ic;

    DelayedFeedRunnable(BulletinBoardOrdersFeed feed, String cmd, String data, ToolIdentifier ic) {
        this.feed = feed;
        this.cmd = cmd;
        this.data = data;
        this.ic = ic;
    }

    public void run() {
        feed.processDataFeed(cmd, data, ic);
    }
}
