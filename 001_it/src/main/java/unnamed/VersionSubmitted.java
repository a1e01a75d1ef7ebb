package unnamed;

/** The submitter's listener hears that the version is being set. */
class VersionSubmitted implements Runnable {
    final StgySubmitter submitter;

    VersionSubmitted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Setting version " + submitter.version + "...");
        }
    }
}
