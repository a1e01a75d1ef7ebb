/*
 * Models one framed message, all big-endian: STX, a type byte, a 16-bit length, a 16-bit sequence
 * number, the body, ETX and a one-byte XOR checksum. One constructor builds a frame from its parts
 * and computes the checksum; another parses a received frame and checks its layout. toBuffer
 * serializes back to the same layout. The checksum is only recomputed by the building constructor
 * and by updateCrc, so after changing the sequence number or the body, call updateCrc before
 * serializing.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Packet {
        public static final byte STX = 0x02;
        public static final byte ETX = 0x03;

        protected byte packetType;
        protected int sequenceNumber;
        protected int len; /* body size + sizeof(STX) + sizeof(Packet_Type) + sizeof(len) + sizeof(Sequence_Number) + sizeof(ETX) + sizeof(crc) */

        protected ByteBuffer body;
        protected byte crc;

        public Packet(byte packetType, int newSequenceNumber, ByteBuffer body) {
            this.packetType = packetType;
            this.sequenceNumber = newSequenceNumber;
            if (body == null)
                this.body = ByteBuffer.allocate(0);
            else
                this.body = body;
            // 8 is the fixed overhead of 1 STX + 1 type + 2 length + 2 sequence + 1 ETX + 1
            // checksum, so a 4-byte body gives len 12. The whole capacity counts whatever the
            // buffer's position, and the buffer is kept as given, not copied.
            len = this.body.capacity() + 8;
            crc = calculateCrc();
        }


        public Packet(int sequenceNumber, Packet2 packet) {
            this(packet.getType(), sequenceNumber, packet.getBody());
        }

        /**
         * Needs a buffer holding exactly one frame from index 0. Reads are absolute and use the
         * buffer's own byte order. In a 12-byte frame the body sits at indices 6 to 9, ETX at 10
         * and the checksum at 11. The received checksum is stored as is; compare it with
         * calculateCrc to check it, as printDebug does.
         */
        public Packet(ByteBuffer body) throws NamedValue {
            if (body.get(0) != STX)
                throw new NamedValue( "Byte 0 is not STX");
            packetType = body.get(1);
            // The & 0xffff reads the field as unsigned, so 0xFFFF gives 65535, not -1.
            len = body.getShort(2) & 0xffff;
            if (len != body.capacity())
                throw new NamedValue("Packet length not match field length");
            if (len < 8)
                throw new NamedValue("Packet length shorter than header and trailer");

            sequenceNumber = body.getShort(4)&0xffff;
            if (body.get(len - 2) != ETX)
                throw new NamedValue("Byte n-1 is not ETX");

            // Frames shorter than 8 bytes were rejected above, so this size is not negative.
            byte[] bodyContent = new byte[len - 8];
            // Moves the caller's buffer position; after the copy it rests at len - 2.
            body.position(6);
            body.get(bodyContent);
            this.body = ByteBuffer.allocate(len - 8);
            this.body.order(ByteOrder.BIG_ENDIAN);
            this.body.put(bodyContent);
            crc = body.get(len - 1);
        }

        public ByteBuffer getBody() {
            return body;
        }

        public byte getPacketType() {
            return packetType;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
    }

        public void setSequenceNumber(int sq) {
            sequenceNumber = sq;
    }

        public int getLength() {
            return len;
        }

        public byte getCrc() {
            return crc;
    }

        /**
         * XORs every body byte, then the type, both length bytes, both sequence bytes and ETX; STX
         * is left out. The six-byte scratch buffer holds exactly these header and trailer fields.
         */
        public byte calculateCrc() {
            byte crc1 = 0;
            for (int i = 0; i < body.capacity(); i++) {
                crc1 ^= body.get(i);
            }
            ByteBuffer calc = ByteBuffer.allocate(6);
            calc.order(ByteOrder.BIG_ENDIAN);
            calc.put(packetType);
            // Only the low 16 bits of len and sequenceNumber count here, as in toBuffer, so a
            // sequence number of 70000 is checksummed and written as 4464.
            calc.putShort((short) len);
            calc.putShort((short) sequenceNumber);
            calc.put(ETX);
            for (int i = 0; i < calc.capacity(); i++)
                crc1 ^= calc.get(i);
            return crc1;
        }

        public void updateCrc() {
            crc = calculateCrc();
        }

        public ByteBuffer toBuffer() {
            ByteBuffer bb = ByteBuffer.allocate(len);
            bb.put(STX);
            bb.put(packetType);
            bb.putShort((short) len);
            bb.putShort((short) sequenceNumber);
            // Rewinds the body first, since a parsed body is left positioned at its end, and the
            // put below leaves it there again.
            body.position(0);
            bb.put(body);
            bb.put(ETX);
            bb.put(crc);
            // Rewound so the caller can read the frame from its first byte.
            bb.position(0);
            return bb;
        }

        public String describeHeader() {
        ByteBuffer bb = toBuffer();
        StringBuffer out = new StringBuffer("");
        out.append("STX[").append(Integer.toHexString(bb.get(0))).append("] ");
        // A type above 0x7F prints sign-extended, so 0x90 shows as ffffff90; ETX below is printed
        // in decimal.
        out.append("Packet_Type[").append(Integer.toHexString(packetType)).append("] ");
        out.append("Length[").append(len).append("] ");
        out.append("SN[").append(sequenceNumber).append("] ");
        out.append("crc[").append(crc&0xFF).append("] ");
        out.append("ETX[").append(ETX).append("] ");
        return out.toString();
    }

        public String toString() {
            ByteBuffer bb = toBuffer();
            StringBuffer out = new StringBuffer("");
            out.append("STX[").append(Integer.toHexString(bb.get(0))).append("] ");
            out.append("Packet_Type[").append(Integer.toHexString(packetType)).append("] ");
            out.append("Length[").append(len).append("] ");
            out.append("SN[").append(sequenceNumber).append("] ");
            out.append("crc[").append(crc&0xFF).append("] ");
            out.append("body[");
            // Lists every byte of the serialized frame, header and trailer included, not just the
            // body.
            int cap = bb.capacity();
            for (int i = 0; i < cap; i++)
                out.append(Integer.toHexString(ByteUtils.toUnsigned(bb.get(i)))).append(":");
            out.append("] ");
            out.append("ETX[").append(ETX).append("] ");
            return out.toString();
        }


        public void printDebug() {
            System.out.println("Ricevuto pacchetto: " + getPacketType());
            System.out.println("\t       sn: " + getSequenceNumber());
            System.out.println("\t      len: " + getLength());
            System.out.println("\t     body: " + getBody());
            System.out.println("\t crc recv: " + Integer.toHexString(ByteUtils.toUnsigned(getCrc())));
            System.out.println("\t crc calc: " + Integer.toHexString(ByteUtils.toUnsigned(calculateCrc())));
        }


}
