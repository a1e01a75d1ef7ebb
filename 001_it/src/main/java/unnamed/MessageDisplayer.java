package unnamed;

/** A message of the strategy server about the class sent goes to the submitter's listener. */
class MessageDisplayer implements Runnable {
    final StgySubmitter submitter;
    final String message;

    MessageDisplayer(StgySubmitter submitter, String message) {
        this.submitter = submitter;
        this.message = message;
    }

    public void run() {
        if (submitter.strategy != null) {
            submitter.strategy.handleResult(message);
        }
    }
}
