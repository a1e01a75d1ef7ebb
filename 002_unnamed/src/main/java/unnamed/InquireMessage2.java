/*
 * Packet of type 0x54 whose big-endian body holds a 4-byte id, a 1-byte class type, an 80-byte
 * blank-padded class name and then the chain bytes. The getters read at these fixed offsets.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class InquireMessage2 extends Packet2{
	
	public InquireMessage2(long inquireId, int classType, String className,
			String chain) {
		// The header is 4 + 1 + 80 = 85 bytes, followed by the chain. A put overflows if getBytes
		// yields more bytes than there are characters.
		ByteBuffer newBody = ByteBuffer.allocate(85+chain.length());
		newBody.order(ByteOrder.BIG_ENDIAN);
		newBody.putInt((int)inquireId);
		newBody.put((byte) classType);
		/*
		 * classname field needs to be exactly 80 chars (padded with blanks)
		 */
		for(int i = newBody.position(); i<85-className.length(); i++){
			// Pads from offset 5 up to 85 minus the name length, so the name is right-aligned. For
			// example, "Foo" gets 77 blanks and ends at offset 85.
			newBody.put((byte) ' ');
		}
		
		newBody.put(className.getBytes());
		newBody.put(chain.getBytes());//Simply put the chain string in the packet.
		
		type = 0x54;
		this.body = newBody;
		}
	
	public InquireMessage2(ByteBuffer body) {
		super((byte)0x54,body);
	}

	/**
	 * The mask reads the stored int as an unsigned 32-bit value.
	 */
	public long getInquireId(){
		body.position(0);
		return body.getInt() & 0xFFFFFFFFL;
	}
	
	public int getClassType(){
		byte b = body.get(4);
		int ret = b & 0xff;
		return ret;
	}
	
	public String getClassName(){
		byte[] name = new byte[80];
		body.position(5);
		body.get(name);
		return new String(name).trim();
	}
	
	public int getChain(){
		byte b = body.get(85);
		int ret = b & 0xff;
		return ret;
	}
	
	public byte[] getData(){
		// The body must be at least 86 bytes long, or the array size is negative.
		byte[] data = new byte[this.body.capacity()-86];
		body.position(86);
		this.body.get(data);
		return data;
	}

	@Override
	public String toString(){
		String ret = "";
		
		return (new StringBuffer()).append("InquireID[").append(this.getInquireId()).append("]").
			append(" ClassType[").append(this.getClassType()).append("]").
			append(" ClassName[ ").append(this.getClassName()).append("]").
			append(" Chain[").append(this.getChain()).append("]").
			append(" Data[").append(new String(this.getData())).append("]").
			toString();
	}

}
