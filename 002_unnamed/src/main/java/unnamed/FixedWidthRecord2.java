/*
 * Builds a packet body of three fixed 40-byte text fields, 120 bytes in all, and sets the
 * inherited packet type to 72. Each value is cut to 40 characters and right-aligned with leading
 * spaces.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FixedWidthRecord2 extends Packet2 {
    public FixedWidthRecord2(String first, String second, String third) {
        // 120 bytes holds exactly three 40-byte fields.
        ByteBuffer builder = ByteBuffer.allocate(120);

        builder.order(ByteOrder.BIG_ENDIAN);
        int fieldLimit = 40;

        String trimmedFirst;
        if (first.length() > fieldLimit) {
            trimmedFirst = first.substring(0, fieldLimit);
        } else {
            trimmedFirst = first;
        }

        String trimmedSecond;
        if (second.length() > fieldLimit) {
            trimmedSecond = second.substring(0, fieldLimit);
        } else {
            trimmedSecond = second;
        }

        String trimmedThird;
        if (third.length() > fieldLimit) {
            trimmedThird = third.substring(0, fieldLimit);
        } else {
            trimmedThird = third;
        }

        // Pads on the left: for "ABC" the loop writes 37 spaces (byte 32) and then the 3 text
        // bytes, which fills the 40-byte slot.
        for (int i = 0; i < fieldLimit - trimmedFirst.length(); i++) {
            builder.put((byte) 32);
        }

        builder.put((trimmedFirst).getBytes());

        for (int i = 0; i < fieldLimit - trimmedSecond.length(); i++) {
            builder.put((byte) 32);
        }

        builder.put((trimmedSecond).getBytes());

        for (int i = 0; i < fieldLimit - trimmedThird.length(); i++) {
            builder.put((byte) 32);
        }

        builder.put((trimmedThird).getBytes());

        // Sets the type and body fields inherited from Packet2.
        type = 72;
        body = builder;
    }

}
