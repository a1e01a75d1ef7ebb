package unnamed;

import java.util.Map;

/**
 * Receives progress maps and result messages from a file transfer.
 */
public interface ProgressListener {
    void onProgress(ToolWindowState toolIdentifier, Map message);
    void onResult(ClassMessage message);
}
