package unnamed;

import java.util.Map;
import java.util.logging.Level;

/**
 * What the real-time calculation subscription form reports to: who subscribes, the subscription
 * to send (onComplete) or its end (onUnsubscribe), and the tool's log.
 */
public interface ReportListener {

    String getUserName();

    String getMemberName();

    boolean isLog(Level level);

    void log(Level level, String message);

    void onComplete(Map result);

    void onUnsubscribe();
}
