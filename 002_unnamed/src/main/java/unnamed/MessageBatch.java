/*
 * Packs a list of Packet messages into one big-endian body of packet type 80. The body starts with
 * a 4-byte message count. For each message it then holds a type byte, a two-byte length, a
 * two-byte sequence number and the message body.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;

public class MessageBatch extends Packet2
{
    private int legCount;

    static public int headerLength = 4;

    static public int typeLength = 1;

    static public int lengthLength = 2;

    static public int sequenceLength = 2;

    public MessageBatch(LinkedList messages)
    {
        int length = 0;
        length += headerLength;
        // Each message adds 5 header bytes plus its body capacity. For example, two bodies of 10
        // and 6 bytes give 4 + 15 + 11 = 30.
        for(int i = messages.size() - 1; i >= 0; i--)
        {
            Packet message = (Packet) messages.get(i);

            length += typeLength + lengthLength + sequenceLength
                + message.getBody().capacity();
        }

        fillBuffer(messages, length);
    }

    public void fillBuffer(LinkedList messages, int length)
    {
        int ln = messages.size();
        ByteBuffer bf = ByteBuffer.allocate(length);
        bf.order(ByteOrder.BIG_ENDIAN);
        bf.putInt(ln);
        for(int i = 0; i < ln; i++)
        {
            // removeLast writes the messages from last to first and leaves the passed list empty.
            Packet message = (Packet) messages.removeLast();

            bf.put(message.getPacketType());
            // The length field stores the message's own length minus 3, cast to a short.
            bf.putShort((short) (message.getLength() - 3));
            bf.putShort((short) message.getSequenceNumber());
            bf.put(message.body.array());
        }
        legCount = ln;
        this.body = bf;
        type = 80;
    }

    public MessageBatch(LinkedList messages, int length)
    {
        fillBuffer(messages, length);
    }

    public MessageBatch()
    {
        type = 80;
    }

    public void setBuffer(ByteBuffer buffer)
    {
        this.body = buffer;
    }

    public void setLegCount(int legCount)
    {
        this.legCount = legCount;
    }

    public int getLegCount()
    {
        return this.legCount;
    }

}
