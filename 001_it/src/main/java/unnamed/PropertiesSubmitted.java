package unnamed;

/** The submitter's listener hears that the properties are being set. */
class PropertiesSubmitted implements Runnable {
    final StgySubmitter submitter;

    PropertiesSubmitted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Setting properties...");
        }
    }
}
