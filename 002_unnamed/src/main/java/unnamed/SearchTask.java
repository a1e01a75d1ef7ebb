package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Message type 39: one entity-type byte, searchType right-aligned in 80 space-padded bytes, then
 * the parameter bytes.
 */
public class SearchTask extends AutoListThread {

    public SearchTask(int entityType, String searchType, String searchParameter) {
        // The size counts characters, not encoded bytes, so non-ASCII text can overflow the
        // buffer; a searchType over 80 characters overflows it too.
        ByteBuffer body = ByteBuffer.allocate(81 + searchParameter.length());
        body.order(ByteOrder.BIG_ENDIAN);
        body.put((byte) entityType);
        // searchType is left-padded with spaces to 80 characters
        for (int i = 0; i < 80 - searchType.length(); i++) {
            body.put((byte) 0x20);
        }
        body.put(searchType.getBytes());
        body.put(searchParameter.getBytes());
        
        type = 39;
        this.body = body;
    }

}
