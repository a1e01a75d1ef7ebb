package unnamed;

/** The submitter's messages start: its listener's output opens anew. */
class OutputClearer implements Runnable {
    final StgySubmitter submitter;

    OutputClearer(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.onOpen();
        }
    }
}
