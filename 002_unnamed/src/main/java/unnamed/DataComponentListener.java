/*
 * Callbacks a DataComponent uses to send requests, log, and bracket each request with begin and
 * end notifications.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import java.util.logging.Level;

public interface DataComponentListener {
    
    void sendRequest(DataComponent dc, SendMessage request);
    
    void log(Level level, String msg);
    
    boolean isLoggable(Level level);
    
    void beginRequest(DataComponent dc);
    
    void endRequest(DataComponent dc);
}
