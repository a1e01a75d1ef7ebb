package unnamed;

/**
 * A tool that downloads through non-blocking requests: besides their progress it tells whether
 * its market is connected, and is told when the download dialog closes or the user breaks it.
 */
public interface ToolEventListener extends MessageCallback {

    public boolean isConnected();

    public void downloadDialogClosed();

    public void abortDownload();
}
