package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Message type 39: one entity-type byte, searchType right-aligned in 80 space-padded bytes, then
 * the parameter bytes.
 */
public class SearchTask extends AutoListThread {

    public SearchTask(int entityType, String searchType, String searchParameter) {
        // The size counts encoded bytes; searchType is limited to its 80-byte field.
        byte[] typeBytes = searchType.getBytes();
        byte[] parameterBytes = searchParameter.getBytes();
        ByteBuffer body = ByteBuffer.allocate(81 + parameterBytes.length);
        body.order(ByteOrder.BIG_ENDIAN);
        body.put((byte) entityType);
        // searchType is left-padded with spaces to 80 bytes
        for (int i = 0; i < 80 - typeBytes.length; i++) {
            body.put((byte) 0x20);
        }
        body.put(typeBytes, 0, Math.min(typeBytes.length, 80));
        body.put(parameterBytes);
        
        type = 39;
        this.body = body;
    }

}
