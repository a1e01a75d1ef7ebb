/*
 * Builds a 120-byte body and sets the packet type to '#'.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Body of three 40-byte fields, each right-aligned and padded with spaces
public class FixedWidthRecord4  extends Packet2 {
	
    public FixedWidthRecord4(String val1, String val2, String val3) {
    	ByteBuffer buf=ByteBuffer.allocate(3 * 40);
        buf.order(ByteOrder.BIG_ENDIAN);
        String txt1;
        String txt2;
        String txt3;
        txt1 = val1;
        // Each value longer than 40 characters is cut to its first 40, so each field starts at 0,
        // 40 or 80.
        if (txt1.length() > 40) {
            txt1 = txt1.substring(0, 40);
        }
        txt2 = val2;
        if (txt2.length() > 40) {
            txt2 = txt2.substring(0, 40);
        }
        txt3 = val3;
        if (txt3.length() > 40) {
            txt3 = txt3.substring(0, 40);
        }

        // Pads on the left. For "AB", 38 spaces go before the two bytes.
        for (int i = 0; i < 40 - txt1.length(); i++) {
            buf.put((byte) ' ');
        }
        buf.put(txt1.getBytes());
        for (int i = 0; i < 40 - txt2.length(); i++) {
            buf.put((byte) ' ');
        }
        buf.put(txt2.getBytes());
        for (int i = 0; i < 40 - txt3.length(); i++) {
            buf.put((byte) ' ');
        }
        buf.put(txt3.getBytes());
        // Sets the type and body fields inherited from Packet2.
        type = (byte) '#';
        body = buf;
    }

}
