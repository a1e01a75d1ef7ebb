package unnamed;

/** The submitter's listener hears that the events are being set. */
class EventsStarted implements Runnable {
    final StgySubmitter submitter;

    EventsStarted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Setting events...");
        }
    }
}
