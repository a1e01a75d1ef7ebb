package unnamed;

/** The submitter's listener hears that the input variables are being set. */
class InputVarsStarted implements Runnable {
    final StgySubmitter submitter;

    InputVarsStarted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Setting input variables...");
        }
    }
}
