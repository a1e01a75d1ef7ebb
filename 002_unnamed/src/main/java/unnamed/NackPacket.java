package unnamed;

import java.nio.ByteBuffer;

public class NackPacket extends Packet {

    /**
     * 데이타가 없는 패킷을 생성. 기본 TYPE를 21 로 세팅.
     */
    public NackPacket(int sequenceNumber) {
        // Type 21 with an empty buffer, so the packet carries only the sequence number.
        super((byte) 21, sequenceNumber, ByteBuffer.allocate(0));
    }
}
