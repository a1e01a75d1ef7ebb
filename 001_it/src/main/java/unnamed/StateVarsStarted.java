package unnamed;

/** The submitter's listener hears that the status variables are being set. */
class StateVarsStarted implements Runnable {
    final StgySubmitter submitter;

    StateVarsStarted(StgySubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult("Setting status variables...");
        }
    }
}
