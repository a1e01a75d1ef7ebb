package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.logger.AppLogger;

import java.util.logging.Level;

/**
 * A request of a strategy adapter's tool to the server that takes one or more answers: started, it
 * registers under its id in the adapter's actions and sends its messages with that id as their
 * ACTION; the adapter hands it each answer; once done it ends, deregisters and tells its callback.
 */
public abstract class BaseAction {
    private static long idCounter;

    protected ToolAdapterBase toolAdapter;
    /** Unique among the actions of the desk, e.g. "EtfCompositionAction-3". */
    protected final String id;
    private ActionCallback callback;

    protected BaseAction(ToolAdapterBase toolAdapter) {
        this.toolAdapter = toolAdapter;
        synchronized (BaseAction.class) {
            id = getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1) + '-' + (++idCounter);
        }
    }

    public abstract void start();

    public abstract void end();

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /** Tells the callback, if any, how the action ended. */
    protected void notifyCompletion(boolean success, String remark) {
        if (callback != null) {
            callback.onActionCompleted(this, success, remark);
        }
    }

    /** The answer to a submit: the action ends. */
    public void onSubmitNotify(SubmitMessageNotify reply) {
        end();
    }

    /** The server's answer to the action's request: the callback hears it; the action ends itself. */
    public void onResponse(SubmitMessageNotify reply) {
        onActionResult(reply);
    }

    public void onActionResult(SubmitMessageNotify reply) {
        notifyCompletion(reply.isResult(), reply.getSpecification());
    }

    /** The status the server reported: traced; a failure ends the action for its callback, a success waits for its completion. */
    protected void notifyStatus(boolean success, String remark) {
        traceResult(success, remark);
        if (!success) {
            notifyCompletion(false, remark);
        }
    }

    /** Logs how the server answered the action. */
    protected void traceResult(boolean success, String remark) {
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            AppLogger.log("Stgy", Level.INFO, id + (success ? " done" : " failed") + (remark == null ? "" : ": " + remark));
        }
    }

    /** The acknowledgement of an inquiry; the action waits for its data. */
    public void onInquireAck(InquireMessageNotify ack) {
    }

    /** A row of an inquiry's data. */
    public void onInquireData(InquireMessageData data) {
    }
}
