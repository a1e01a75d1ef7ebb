/*
 * Decodes an inquire reply (type 56) from the fixed byte offsets 0, 2, 3 and 7 given in the table
 * below; toString joins all four fields into one line.
 */
package unnamed;

import java.nio.ByteBuffer;

/* Inquire reply message (type 56)
 	Field Name 		 Format 	Bytes
	RequestSN 		 uint16 	2
	Reply 			 uint8 		1
	InquireID 		 uint32 	4
	Specification 	 string 	remaining bytes
*/

public class InquireReplyMessage extends Message3 {

    public InquireReplyMessage(ByteBuffer b) {
        super((byte) 56, b);
    }

    public int getRequestSn() {
        // Masking the signed short gives 0 to 65535; e.g. bytes FF FF read as 65535, not -1.
        return eq.getShort(0) & 0xFFFF;
    }

    public int getReply() {
        return eq.get(2) & 0xFF;
    }
    
    public long getInquireId(){
    	// Masking in a long keeps the full unsigned 32-bit range, up to 4294967295.
    	return eq.getInt(3) & 0xFFFFFFFFL;
    }
    
    public String getSpecification(){
    	// 7 is the header size, 2 + 1 + 4, so a capacity of exactly 7 gives an empty string.
    	// Unlike the getters above, this call moves the position.
    	byte[] b = new byte[eq.capacity() -7];
        eq.position(7);
        eq.get(b);
        return new String(b);
    }
   
    public String toString() {
        StringBuilder sb = new StringBuilder("");
        sb.append("RequestSN[").append(getRequestSn()).append("]");
        sb.append(" Reply[").append(getReply()).append("]");
        sb.append(" InquireID[").append(getInquireId()).append("]");
        sb.append(" Specification[").append(getSpecification()).append("]");
        return sb.toString();
    }
}
