/*
 * Splits the body of a packet of type 0x51 into typed child records. The body starts with a 4-byte
 * record count. Each record then has a 1-byte type, a 2-byte total size and a 2-byte sequence id
 * before its data. readRecords walks the records in order, copies each one's data into its own
 * buffer, builds the class chosen by the type byte, stamps the sequence id and collects it. A
 * header that runs past the buffer or has a size out of range ends the walk, returning the records
 * read so far.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A helper class that unpacks RecordListMessage data buffers.
 */
public class RecordListReader extends Packet2 {
  private int recordCount;
  private int headerLength = 4;
  private int typeWidth = 1;
  private int sizeWidth = 2;
  private int idWidth = 2;

  public RecordListReader(ByteBuffer inData) {
    super((byte) 0x51, inData);
  }

  public int getRecordCount() {
    // Absolute read of bytes 0 to 3 in the buffer's byte order; it does not move the buffer's
    // position.
    recordCount = body.getInt(0);
    return recordCount;
  }

  public List readRecords() {
    List result = new ArrayList();
    int recCount = getRecordCount();

    // Records begin straight after the 4-byte count.
    int pos = headerLength;  
    for (int i = 0; i < recCount; i++) {
      // For a record at 4: type at 4, size at 5 and 6, id at 7 and 8, data from 9.
      int sizePos = pos + typeWidth;
      int idPos = sizePos + sizeWidth;
      int dataPos = idPos + idWidth;
      // Stops if the 5 header bytes would run past the limit.
      if (dataPos > body.limit()) {
        break;
      }
      byte subType = body.get(pos);
      short subSize = body.getShort(sizePos);
      short sequenceId = body.getShort(idPos);
      // subSize counts header plus data, so a value below 5, or above the bytes left from pos,
      // stops the walk. The short is signed, so sizes over 32767 read as negative and also stop
      // it.
      if (subSize < typeWidth + sizeWidth + idWidth
          || subSize > body.limit() - pos) {
        break;
      }
      
        // read the data as a content specific record
        Packet2 childPacket = null;
        // A subSize of 12 leaves 7 data bytes, read from dataPos onward.
        int dataLength = subSize - (typeWidth + sizeWidth + idWidth);
        
        ByteBuffer data = ByteBuffer.allocate(dataLength);
        for (int j = 0; j < dataLength; j++) {
          // Absolute reads copy the data without moving body's position.
          data.put(body.get(j + dataPos));
        }
        
        // subType is a signed byte. Types not listed produce no child and are dropped, yet pos
        // still advances past them.
        switch (subType) {
          case 38:
            childPacket = new Record38(data);
            break;
          case 40:
            childPacket = new Record40(data);
            break;
          case 49:
            childPacket = new Record49(data);
            break;
          case 51:
            childPacket = new Record51(data);
            break;
          case 52:
            childPacket = new Record52(data);
            break;
          case 54:
            childPacket = new Record54(data);
            break;
          case 56:
            childPacket = new Record56(data);
            break;
          case 57:
            childPacket = new Record57(data);
            break;
          case 64:
            childPacket = new Record64(data);
            break;
          case 65:
            childPacket = new Record65(data);
            break;
          case 66:
            childPacket = new Record66(data);
            break;
          case 68:
            childPacket = new Record68(data);
            break;
          case 71:
            childPacket = new Record71(data);
            break;
          case 84:
            childPacket = new Record84(data);
            break;
          case 89:
            childPacket = new Record89(data);
            break;
          case 96:
            childPacket = new Record96(data);
            break;
          case 126:
            childPacket = new Record126(data);
            break;
          case 127:
            childPacket = new Record127(data);
            break;
        }      
           
        if (childPacket != null) {
          childPacket.setSequenceNumber(sequenceId);
          result.add(childPacket);
        }
        // Moves to the next record by its total size, header included.
        pos = pos + subSize;
    } 
    return result;
  } 
}
