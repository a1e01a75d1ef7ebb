package it.brilevik.gatemarket.gui.login;

/**
 * Shows the current step (such as the tool being loaded) in the label of the progress window.
 */
class ClearButtonHandler implements Runnable {

    final StartupProgressWindow progressWindow;
    final String message;

    ClearButtonHandler(StartupProgressWindow window, String message) {
        this.progressWindow = window;
        this.message = message;
    }

    public void run() {
        progressWindow.toolLabel.setText(message);
    }
}
