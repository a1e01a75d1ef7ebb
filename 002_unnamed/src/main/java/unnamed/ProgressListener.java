/*
 * Callback that receives progress status maps per tool and every result message.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;

public interface ProgressListener {
    void onProgress(ToolIdentifier toolIdentifier, Map message);
    void onResult(ClassMessage message);
}
