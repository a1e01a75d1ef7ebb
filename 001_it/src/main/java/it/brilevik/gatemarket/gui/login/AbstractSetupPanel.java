package it.brilevik.gatemarket.gui.login;

import javax.swing.JScrollBar;

/**
 * Adds a line to the messages of the progress window and scrolls to it.
 */
class AbstractSetupPanel implements Runnable {

    final StartupProgressWindow progressWindow;
    final String message;

    AbstractSetupPanel(StartupProgressWindow window, String message) {
        this.progressWindow = window;
        this.message = message;
    }

    public void run() {
        progressWindow.msgTextArea.append(message + "\n");
        JScrollBar bar = progressWindow.scroll.getVerticalScrollBar();
        if (bar != null)
            bar.setValue(bar.getMaximum());
    }
}
