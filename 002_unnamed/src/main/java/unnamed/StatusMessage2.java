package unnamed;

import java.nio.ByteBuffer;

/**
 * Message with request serial number, market reply and specification
 * 
 */
public class StatusMessage2 extends Packet2 {
    
    /**
     * Costruttore di default
     * @param body Body
     */
    public StatusMessage2(ByteBuffer body) {
    	// Body layout: bytes 0-1 hold the serial number read unsigned, so 0xFFFF gives 65535; byte
    	// 2 holds the reply, also unsigned; the rest is text.
    	super((byte) 36, body);

    }
    
	/**
	 * Get the request serial number
	 * @return request serial number
	 */
    public int getRequestSn() { return body.getShort(0) & 0xFFFF; }
    
	/**
	 * Get the market reply
	 * @return market reply
	 */
    public int getMarketReply() { return body.get(2) & 0xFF; }
    
	/**
	 * Get the specification
	 * @return specification
	 */
    public String getSpecification() { 
    	// The text is every byte after the 3-byte header up to capacity, so capacity 10 gives 7
    	// bytes. A body under 3 bytes throws.
    	byte data[] = new byte[body.capacity()-3];
    	body.position(3);
    	body.get(data);
    	// The bytes are decoded with the platform default charset, and the buffer position is left
    	// at the end.
    	return new String(data); 
    }
    
	/**
	 * Overrides toString method 
	 * @return A string representation of the object
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("");
		builder.append("RequestSN[").append(getRequestSn()).append("]");
		builder.append(" MarketReply[").append(getMarketReply()).append("]");
		builder.append(" Specification[").append(getSpecification()).append("]");
		return builder.toString();
	}
    
}
