package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * The strategy server kept the class (or refused it): the submitter's listener hears of the class
 * sent, or the refusal is shown; the submitter ends.
 */
class EditReplyHandler implements Runnable {
    final StgySubmitter submitter;
    final SubmitMessageNotify msg;

    EditReplyHandler(StgySubmitter submitter, SubmitMessageNotify msg) {
        this.submitter = submitter;
        this.msg = msg;
    }

    public void run() {
        if (submitter.strategy != null) {
            if (msg.isResult()) {
                submitter.strategy.onSubmitted(submitter.version, submitter.extLoadable, submitter.inputVars, submitter.stateVars,
                        submitter.relations, submitter.events, false);
            } else {
                submitter.strategy.handleResult(msg.getSpecification());
            }
        }
        submitter.end();
    }
}
