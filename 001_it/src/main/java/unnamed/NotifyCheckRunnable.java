/*
 * Runnable for a notify reply to an inquire. A failed result unregisters the instrument group
 * panel from the cancellation matcher, while a successful one leaves it registered for later
 * replies.
 */
package unnamed;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

class NotifyCheckRunnable implements Runnable {
    final InquireMessageNotify check;
    final InstrumentGroupPanel dialog;

    NotifyCheckRunnable(InstrumentGroupPanel instrumentGroupPanel, InquireMessageNotify inquireMessage) {
        this.dialog = instrumentGroupPanel;
        this.check = inquireMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.check.isResult()) {
            CancellationMatcher.getInstance().removeListener(this.dialog);
        }
    }
}
