/*
 * Packet of type 37 whose body is a zero-length buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public class EmptyBufferMessage extends Packet2 {
    public EmptyBufferMessage() {
        ByteBuffer buffer = ByteBuffer.allocate(0);
        type = 37;
        body = buffer;
    }
}
