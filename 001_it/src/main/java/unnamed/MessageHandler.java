package unnamed;

/**
 * Receives server responses, inquiries and inquiry data.
 */
public interface MessageHandler {

    void handle(ServerResponse response);

    void handle(InquireMessage message);

    void handle(InquireDataMessage message);
}
