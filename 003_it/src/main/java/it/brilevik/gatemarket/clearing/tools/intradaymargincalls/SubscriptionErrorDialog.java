/*
 * Runnable queued when a subscription fails. It makes the frame visible if it is hidden, then
 * shows an error dialog over it with the given class name as the message.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import javax.swing.JOptionPane;

class SubscriptionErrorDialog implements Runnable {
    final String str;
    final IntradayMarginCallsTool tool;

    SubscriptionErrorDialog(IntradayMarginCallsTool tool, String str) {
        this.tool = tool;
        this.str = str;
    }

    @Override
    public void run() {
        if (!tool.intradayMarginCallsToolFrame.isVisible()) {
            tool.intradayMarginCallsToolFrame.setVisible(true);
        }
        JOptionPane.showMessageDialog(tool.intradayMarginCallsToolFrame, str,
            "Subscription to new intraday margin call notification is failed.", JOptionPane.ERROR_MESSAGE);
    }
}
