package unnamed;

/** The submitter's messages are all shown: its listener's output closes. */
class OutputFinisher implements Runnable {
    final StgySubmitter submitter;

    OutputFinisher(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.onClose();
        }
    }
}
