package unnamed;

import it.brilevik.trsp.pack.inst.pub.PckBinary;

/**
 * A piece of a report's binary data, with the id of its request and the download's status:
 * 1 the last piece, 3 the download broke.
 */
public class ReportDataChunk extends Message {

    private static final long serialVersionUID = 1L;

    public PckBinary array;
    private final long messageId;
    private final long status;

    public ReportDataChunk(long messageId, long status, byte[] data) {
        this.messageId = messageId;
        this.status = status;
        this.array = new PckBinary(data);
    }

    public long getMessageId() {
        return messageId;
    }

    public long getStatus() {
        return status;
    }

    /** Handed to the request's MessageCallback, not to a connection visitor. */
    public void accept(ConnectionEvent visitor) {
    }
}
