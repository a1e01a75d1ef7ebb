package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Packet of type 0x40 whose body is a 4-byte big-endian status code.
 */
public class StatusCode extends Packet2 {

  public StatusCode(long status) {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(ByteOrder.BIG_ENDIAN);
    buffer.putInt((int)status);

    type = (byte)0x40;
    body = buffer;
  }

  public StatusCode(ByteBuffer body) {
    super((byte)0x40, body);
  }

  public long getCode() {
    body.position(0);
    // The mask 0xFFFFFFFFL is a long literal, so it clears the upper 32 bits and yields the
    // unsigned value of the status code.
    return ((long)(body.getInt()) & 0xFFFFFFFFL);
  }

  public String toString() {
    String spec = "";

    // The code is used as an index into statusNames, so a value outside that array's range throws.
    spec += "Status[" + TSTInstrComboBoxUI.statusNames[(int)getCode()]+"]";

    return spec;
  }

}
