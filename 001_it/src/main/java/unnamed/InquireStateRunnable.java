/*
 * Runnable that handles one inquire reply for an instrument group panel. When the reply ends the
 * exchange, it unregisters the panel from the cancellation matcher and reloads the groups.
 */
package unnamed;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

class InquireStateRunnable implements Runnable {
    final InquireMessageData state;
    final InstrumentGroupPanel dialog;

    InquireStateRunnable(InstrumentGroupPanel instrumentGroupPanel, InquireMessageData inquireDataMessage) {
        this.dialog = instrumentGroupPanel;
        this.state = inquireDataMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Any one of three cases ends the exchange: the message is flagged as the last one, the
        // chain equals 2, or the result is false. Any other reply changes nothing.
        if (this.state.isLastOne() || this.state.getChain() == 2 || !this.state.isResult()) {
            CancellationMatcher.getInstance().removeListener(this.dialog);
            this.dialog.loadInstrumentGroups();
        }
    }
}
