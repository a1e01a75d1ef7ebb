/*
 * Feeds broker progress messages into the owner's loading frame as per-market progress entries,
 * any queued progress data, and status text. A message flagged LAST_ONE sets the shared doneFlag
 * and wakes a thread waiting on the owner. A message carrying LOGON_CRITICAL_ERROR raises an error
 * dialog through the event-thread helper.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.IntHolder;
import unnamed.MessageFields;
import unnamed.BrokerMessage;
import unnamed.ProgressMessages;
import unnamed.BrokerListener;

class ProgressEventHandler implements BrokerListener {

    final LoginTool owner;
    final boolean[] doneFlag;

    ProgressEventHandler(LoginTool owner, boolean[] doneFlag) {
        this.owner = owner;
        this.doneFlag = doneFlag;
    }

    @Override
    public void brokerMessage(BrokerMessage progressEvent) {

        final Integer progressBar = (Integer) progressEvent.get("PROGRESS_BAR");
        final String key = (String) progressEvent.get(MessageFields.MARKET_KEY);

        if ((progressBar != null) && (key != null)) {
            final int progress = progressBar;

            // A progress of -1 adds the entry with false as its flag; any other value adds it with
            // true.
            if (progress != -1) {

                owner.loadingFrame.addEntry(key, true, progress);

            } else {

                owner.loadingFrame.addEntry(key, false, progress);

            }
        }

        // Runs on every message, even when no market key is present; stored data is added only
        // when a key exists.
        final BrokerMessage message2 = ProgressMessages.removeMessage(key);

        if ((message2 != null) && (key != null)) {
            // PROGRESS_BAR_VALUE is IntHolder
            final IntHolder progressBarValue = (IntHolder) message2.get("PROGRESS_BAR_VALUE");
            owner.loadingFrame.addEntryWithData(key, progressBarValue);
        }


        final String completionMessage = progressEvent.getStringValue("MESSAGE");
        if (completionMessage != null) {
            owner.loadingFrame.setMessageText(completionMessage);
        }

        final Boolean lastOne = (Boolean) progressEvent.get("LAST_ONE");
        if ((lastOne != null) && lastOne.booleanValue()) {
            // The flag is set while holding the owner's monitor, so a waiter that checks
            // doneFlag[0] after notify sees the new value.
            synchronized (owner) {
                doneFlag[0] = true;
                owner.notify();
            }
        }

        final String[] exception = (String[]) progressEvent.get("LOGON_CRITICAL_ERROR");

        if (exception != null) {

            GuiConstants.runOnEdt(new LogonErrorDialogTask(this, exception));

        }

    }

}
