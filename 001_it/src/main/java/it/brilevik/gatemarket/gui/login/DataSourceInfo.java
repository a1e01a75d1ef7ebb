package it.brilevik.gatemarket.gui.login;

/**
 * A message of a loading tool: an error is added to the messages of the progress window, any other
 * one becomes the current step in its label.
 */
class DataSourceInfo implements Runnable {

    final StartupProgressWindow progressWindow;
    final String message;
    final boolean isError;

    DataSourceInfo(StartupProgressWindow window, String message, boolean isError) {
        this.progressWindow = window;
        this.message = message;
        this.isError = isError;
    }

    public void run() {
        if (isError)
            new AbstractSetupPanel(progressWindow, message).run();
        else
            progressWindow.toolLabel.setText(message);
    }
}
