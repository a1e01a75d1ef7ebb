package unnamed;

/** The submitter's listener hears that the class is being committed. */
class CommitStarted implements Runnable {
    final StgySubmitter submitter;

    CommitStarted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Committing...");
        }
    }
}
