package unnamed;

/** The submitter's listener hears that the source is being sent. */
class FunctionsStarted implements Runnable {
    final StgySubmitter submitter;

    FunctionsStarted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Setting functions...");
        }
    }
}
