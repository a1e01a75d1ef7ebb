package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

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

    /** The answer of a request the action is over with: it ends. */
    public void onResponse(SubmitMessageNotify reply) {
        end();
    }

    public void onActionResult(SubmitMessageNotify reply) {
        end();
    }

    /** The acknowledgement of an inquiry; the action waits for its data. */
    public void onInquireAck(InquireMessageNotify ack) {
    }

    /** A row of an inquiry's data. */
    public void onInquireData(InquireMessageData data) {
    }
}
