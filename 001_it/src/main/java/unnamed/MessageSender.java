package unnamed;

import it.brilevik.gatemarket.gui.core.DefaultToolInstanceManager;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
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

    private DefaultToolInstanceManager toolManager;

    private QueueWorker worker;

    /**
     * A subscriber manager whose queue worker runs on a thread of its own: subscriptions are sent
     * from that queue, and the replies go to the tools of the manager.
     */
    static MessageSender create(DefaultToolInstanceManager toolManager, ToolApi toolApi) {
        MessageSender sender = new MessageSender(toolApi);
        sender.toolManager = toolManager;
        sender.worker = new QueueWorker(sender);
        Thread thread = new Thread(sender.worker, "Subscriber Manager");
        thread.setDaemon(true);
        thread.start();
        return sender;
    }

    /** Queues the message; the worker hands it to the tool API. */
    void send(SendMessage message) {
        worker.send(message);
    }

    /** Hands a reply to the tool instance it is meant for, if that tool is still running. */
    void route(ReceiveMessage message) {
        ToolInstance instance = toolManager.getInstance(message.getUnit());
        if (instance != null)
            instance.addMessageFromServerToQueue(message);
    }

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
