/*
 * Runnable that shows a submit reply's text to the user. While an earlier notice is still visible,
 * the new text is appended to it and its message type follows the latest result. Otherwise a new
 * message pane opens on the instrument group dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import javax.swing.JOptionPane;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

class ShowMessageRunnable implements Runnable {
    final SubmitMessageNotify source;
    final InstrumentGroupPanel dialog;

    ShowMessageRunnable(InstrumentGroupPanel instrumentGroupPanel, SubmitMessageNotify serverResponse) {
        this.dialog = instrumentGroupPanel;
        this.source = serverResponse;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean ok = this.source.isResult();
        String text = this.source.getSpecification();
        // The owning dialog leaves its wait state (true releases it) before any message is shown.
        if (this.dialog.dialog != null) {
            this.dialog.dialog.setWaitState(true);
        }
        // A notice that is missing or already hidden is not reused; a new one replaces it below.
        if (this.dialog.notifyDialog != null && this.dialog.notifyDialog.isVisible()) {
            // Append the new text to the message already shown
            JOptionPane optionPane = this.dialog.notifyDialog.getOptionPane();
            InstrumentGroupPanel.updateMessageType(optionPane, ok);
            Object message = optionPane.getMessage();
            // Example: a visible notice reading "Done A" plus a reply "Done B" becomes "Done
            // A\nDone B".
            optionPane.setMessage(new StringBuffer().append(message).append("\n").append(text));
            // Repacks so that the dialog grows to fit the longer message.
            this.dialog.notifyDialog.pack();
            return;
        }
        // Message type: 1 = information, 0 = error
        this.dialog.notifyDialog = ToolFrame.getMessagePane(this.dialog.NoGlobalCancellationInstrGroupsDialog, false, this.dialog.NoGlobalCancellationInstrGroupsDialog.getTitle(), text, ok ? 1 : 0, -1);
        // The new pane is kept in notifyDialog, so the next reply can append to it while it stays
        // open.
        this.dialog.notifyDialog.setVisible(true);
    }
}
