/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * One frame of the gateway's TCP protocol: STX | type | length u16 (body + 8) | sequence u16 | body |
 * ETX | checksum, where the checksum is the xor of type, length, sequence, ETX and body.
 */
package exchange.gateway;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

final class Frame
{
    static final byte STX = 0x02;
    static final byte ETX = 0x03;

    final byte type;
    final int sequence;
    final byte[] body;
    final boolean checksumOk;

    Frame(byte type, int sequence, byte[] body)
    {
        this(type, sequence, body, true);
    }

    private Frame(byte type, int sequence, byte[] body, boolean checksumOk)
    {
        this.type = type;
        this.sequence = sequence;
        this.body = body;
        this.checksumOk = checksumOk;
    }

    /** Reads the next frame; bytes before an STX are skipped. Throws at the end of the stream. */
    static Frame read(DataInputStream in) throws IOException
    {
        while (in.readByte() != STX)
        {
            // out of step: look for the next frame start
        }
        byte type = in.readByte();
        int length = in.readUnsignedShort();
        int sequence = in.readUnsignedShort();
        if (length < 8)
        {
            throw new IOException("Invalid packet length " + length);
        }
        byte[] body = new byte[length - 8];
        in.readFully(body);
        byte etx = in.readByte();
        byte crc = in.readByte();
        return new Frame(type, sequence, body, etx == ETX && crc == checksum(type, length, sequence, body));
    }

    byte[] toBytes()
    {
        int length = body.length + 8;
        ByteBuffer b = ByteBuffer.allocate(length);
        b.put(STX).put(type).putShort((short) length).putShort((short) sequence).put(body).put(ETX);
        b.put(checksum(type, length, sequence, body));
        return b.array();
    }

    private static byte checksum(byte type, int length, int sequence, byte[] body)
    {
        byte c = (byte) (type ^ (length >> 8) ^ length ^ (sequence >> 8) ^ sequence ^ ETX);
        for (byte x : body)
        {
            c ^= x;
        }
        return c;
    }
}
