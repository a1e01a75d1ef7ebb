package unnamed;

/** The submitter's listener hears that the relations are being set. */
class RelationsStarted implements Runnable {
    final StgySubmitter submitter;

    RelationsStarted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Setting relations...");
        }
    }
}
