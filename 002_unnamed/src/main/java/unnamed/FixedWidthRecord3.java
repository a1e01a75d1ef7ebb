package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Login packet of type 0x55: five right-aligned, space-padded fields of 40, 40, 40, 32 and 15
 * bytes, then info.
 */
public class FixedWidthRecord3 extends Packet2 {
  public FixedWidthRecord3(String sUser, String sPwd, String sCC, String sAppName, String sAppVersion,
                          String info) {
    // Field capacity assumes one byte per character in the default charset; multi-byte characters
    // in the fields overflow it. Info is sized by its encoded length.
    ByteBuffer buffer = ByteBuffer.allocate(40 + 40 + 40 + 32 + 15 + info.getBytes().length);
    buffer.order(ByteOrder.BIG_ENDIAN);
    String sInfo = info;
    // Longer values are truncated to the field width, so each field stays fixed length.
    if(sAppName.length() > 32)
      sAppName = sAppName.substring(0, 32);
    if(sAppVersion.length() > 15)
      sAppVersion = sAppVersion.substring(0, 15);
    if(sUser.length() > 40)
      sUser = sUser.substring(0, 40);
    if(sPwd.length() > 40)
      sPwd = sPwd.substring(0, 40);
    if(sCC.length() > 40)
      sCC = sCC.substring(0, 40);

    // user login
    for(int i = 0; i < 40 - sUser.length(); i++)
      buffer.put((byte)(' '));
    buffer.put(sUser.getBytes());

    // pwd
    for(int i = 0; i < 40 - sPwd.length(); i++)
      buffer.put((byte)(' '));
    buffer.put(sPwd.getBytes());

    // country code
    for(int i = 0; i < 40 - sCC.length(); i++)
      buffer.put((byte)(' '));
    buffer.put(sCC.getBytes());

    // application name
    for(int i = 0; i < 32 - sAppName.length(); i++)
      buffer.put((byte)(' '));
    buffer.put(sAppName.getBytes());

    // application version
    for(int i = 0; i < 15 - sAppVersion.length(); i++)
      buffer.put((byte)(' '));
    buffer.put(sAppVersion.getBytes());

    // Additional login info
    buffer.put(sInfo.getBytes());

    this.type = 0x55;
    this.body = buffer;
  }
}
