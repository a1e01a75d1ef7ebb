package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet of type 41 whose body is a four-byte big-endian integer.
 */
public class BigEndianLongBytes extends Packet2
{

    public BigEndianLongBytes(long id)
    {
        // only the low 32 bits of the id are written
        final ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(ByteOrder.BIG_ENDIAN);
        // The cast keeps only the low 32 bits, so ids above 2^31-1 wrap.
        buf.putInt((int)id);
        type = 41;
        body = buf;
    }
}
