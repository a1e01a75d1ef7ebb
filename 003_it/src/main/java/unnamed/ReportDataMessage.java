package unnamed;

/**
 * A piece of a report's data received as text.
 */
public class ReportDataMessage extends Message {

    private static final long serialVersionUID = 1L;

    private final String data;

    public ReportDataMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /** Handed to the request's MessageCallback, not to a connection visitor. */
    public void accept(ConnectionEvent visitor) {
    }
}
