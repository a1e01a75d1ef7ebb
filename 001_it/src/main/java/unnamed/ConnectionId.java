package unnamed;

import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.Utils;

import java.io.Serializable;
import java.util.Random;

public class ConnectionId implements Packable, Serializable, Comparable {

    private static final long serialVersionUID = -849278713522847310L;
    /**
     * Static field: setClassReference on any instance changes the value returned by all instances.
     */
    private static transient Byte reference;

    private static int progConnId = 0;
    private static Object lockConnId = new Object();

    /**
     * Chosen once per JVM, so ids made in different processes differ even when their counters
     * match.
     */
    public final static long CONNECTION_ID_RND_PART = new Random().nextLong();


    private long connectionIdRndPart;

    private Integer connectionId;

    private int faultSessionId = 0;


    public ConnectionId() {
    }

    public ConnectionId(Integer value) {
        if (value == null) {
            // The counter is shared across all threads; the first generated id is 1.
            synchronized (ConnectionId.lockConnId) {
                ++(ConnectionId.progConnId);
                this.connectionId = progConnId;
            }
        } else {
            this.connectionId = value;
        }
        connectionIdRndPart = ConnectionId.CONNECTION_ID_RND_PART;
    }

    public Integer getConnectionId() {
        return connectionId;
    }


    public long getConnectionIdRndPart() {
        return connectionIdRndPart;
    }


    public void incrementFaultSessionId() {
        faultSessionId++;
    }

    public int getFaultSessionId() {
        return faultSessionId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        if (object instanceof ConnectionId) {
            // The random part and fault session id both count, so incrementing the session makes
            // the id unequal to older copies. hashCode uses the same fields.
            return (connectionId.equals(((ConnectionId) object).connectionId) && connectionIdRndPart == ((ConnectionId) object).connectionIdRndPart
                    && faultSessionId == ((ConnectionId) object).faultSessionId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = (connectionId == null) ? 0 : connectionId.hashCode();
        h = 31 * h + (int) (connectionIdRndPart ^ (connectionIdRndPart >>> 32));
        return 31 * h + faultSessionId;
    }

    @Override
    public String toString() {
        return connectionId.intValue() + "/" + faultSessionId;
    }


    public int compareTo(Object object) {
        // Orders by the counter alone, which disagrees with equals.
        return connectionId.compareTo(((ConnectionId) object).connectionId);
    }

    public void setClassReference(Byte b) {
        reference = b;
    }

    public Byte getClassReference() {
        return reference;
    }


    public void fillPackedFormat(StringBuffer buf, int pos) {
        // The counter is written as a short, so ids above 32767 cannot round-trip.
        Utils.appendShortToBytes(connectionId.intValue(), buf);
        Utils.appendLongToBytes(connectionIdRndPart, buf);
        // Written as a single char; buildFromPackedFormat reads it back through a byte cast, so values must fit
        // in one byte.
        buf.append ((char) faultSessionId);
    }

    // Layout: 2 chars connection id, 8 chars random part, 1 char fault session id.
    public int buildFromPackedFormat(String msg, int p, int l) {
        // Low byte first, at p, then the high byte; each char is cut to a byte.
        connectionId = new Integer(Utils.bytesToShort((byte) msg.charAt(p + 1), (byte) msg.charAt(p)));

        connectionIdRndPart = (Utils.bytesToLong((byte) msg.charAt(p + 9), (byte) msg.charAt(p + 8),
                (byte) msg.charAt(p + 7), (byte) msg.charAt(p + 6),
                (byte) msg.charAt(p + 5), (byte) msg.charAt(p + 4),
                (byte) msg.charAt(p + 3), (byte) msg.charAt(p + 2)));

        faultSessionId = (byte) msg.charAt(p + 10);
        // Returns the offset just past the 11 chars read; l is unused.
        return p + 11;
    }


}
