package unnamed;

/**
 * The server's answer to a report request: the key it gave the request, the request's id and
 * whether it was accepted.
 */
public class ReportRequestResponse extends Message {

    private static final long serialVersionUID = 1L;

    private final String requestKey;
    private final long messageId;
    private final boolean result;

    public ReportRequestResponse(String requestKey, long messageId, boolean result) {
        this.requestKey = requestKey;
        this.messageId = messageId;
        this.result = result;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public long getMessageId() {
        return messageId;
    }

    public boolean getResult() {
        return result;
    }

    /** Handed to the request's MessageCallback, not to a connection visitor. */
    public void accept(ConnectionEvent visitor) {
    }
}
