package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.toolapi.ToolApi;

import java.util.logging.Level;

/**
 * The sending side of the desk's subscriber manager: its queue worker hands each queued tool message
 * to the tool API, logging under the desk window's logger.
 */
public class MessageSender {

    static final String LOGGER_NAME = MainWindow.LOGGER_NAME;

    private final ToolApi toolApi;

    MessageSender(ToolApi toolApi) {
        this.toolApi = toolApi;
    }

    static void log(Level level, String text) {
        AppLogger.log(LOGGER_NAME, level, text);
    }

    void process(SendMessage message) {
        toolApi.send(message);
    }
}
