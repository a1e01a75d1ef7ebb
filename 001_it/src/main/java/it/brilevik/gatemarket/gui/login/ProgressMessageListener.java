/*
 * Applies broker progress messages to the startup progress window and wakes the startup thread
 * when the final message arrives. One message can carry a market progress value, a line of text, a
 * last-one flag and a critical error. Each part is checked and handled on its own. The shared
 * finished array and the login tool's startup lock form the hand-off with the thread waiting for
 * startup.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.util.IntHolder;

import javax.swing.JOptionPane;

import unnamed.BrokerListener;
import unnamed.MessageKeys;
import unnamed.BrokerMessage;
import unnamed.ProgressMessages;

class ProgressMessageListener implements BrokerListener {
    final boolean[] finished;
    final LoginTool loginTool;

    ProgressMessageListener(LoginTool tool, boolean[] finished) {
        this.loginTool = tool;
        this.finished = finished;
    }

    @Override
    public void brokerMessage(BrokerMessage evt) {
        Integer progressBar = (Integer)evt.get("PROGRESS_BAR");
        String market = (String)evt.get(MessageKeys.MARKET);
        // Progress is applied only when both the value and the market name are present.
        if (progressBar != null && market != null) {
            int progress = progressBar;
            // A value of -1 hides that market's progress bar. Any other value shows the bar with
            // that value, for example 40.
            if (progress != -1) {
                this.loginTool.loadingFrame.setProgress(market, true, progress);
            } else {
                this.loginTool.loadingFrame.setProgress(market, false, progress);
            }
        }
        // A queued message for this market, if any, is removed here, and the IntHolder it carries
        // becomes the market's progress value.
        BrokerMessage result = ProgressMessages.removeMessage(market);
        if (result != null && market != null) {
            IntHolder progress = (IntHolder)result.get("PROGRESS_BAR_VALUE");
            this.loginTool.loadingFrame.setProgressValue(market, progress);
        }
        String message = evt.getStringValue("MESSAGE");
        // The APPEND key decides whether the text is shown as an error line.
        boolean isError = Boolean.TRUE.equals(evt.get(MessageKeys.APPEND));
        if (message != null) {
            this.loginTool.loadingFrame.addMessage(message, isError);
        }
        Boolean lastOne = (Boolean)evt.get("LAST_ONE");
        if (lastOne != null && lastOne.booleanValue()) {
            // The flag is set and the notify sent under the same lock, so the waiting thread sees
            // finished[0] as true when it wakes.
            Object object = this.loginTool.startupLock;
            synchronized (object) {
                this.finished[0] = true;
                this.loginTool.startupLock.notify();
            }
        }
        String[] criticalError = (String[])evt.get("LOGON_CRITICAL_ERROR");
        if (criticalError != null) {
            // The array holds the title at index 0 and the message at index 1.
            JOptionPane.showMessageDialog(this.loginTool.loadingFrame, criticalError[1], criticalError[0], JOptionPane.ERROR_MESSAGE);
        }
    }
}
