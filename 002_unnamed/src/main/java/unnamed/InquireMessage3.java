package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

//TODO: controlla maxLen chain
public class InquireMessage3 extends Packet2 {

	/**
	 * Builds an inquire packet body in big-endian order: a 4-byte id, a 1-byte class type, the
	 * class name right-aligned with spaces, and then the parameters.
	 */
	public InquireMessage3(long inquireID, int classType, String className, String parameters) {
		ByteBuffer buff = ByteBuffer.allocate(85 + parameters.length());
		buff.order(ByteOrder.BIG_ENDIAN);
		// Only the low 32 bits of the id are written.
		buff.putInt((int)inquireID);
		buff.put((byte)classType);
		// nome classe allineato a destra su 80 byte
		for(int i = buff.position(); i < 85 - className.length(); i++){
			buff.put((byte)' ');
		}
		buff.put(className.getBytes());
		buff.put(parameters.getBytes());

		type = 57;
		body = buff;
	}


	/*
	 * Costruttore usato per deserializzare un pacchetto.
	 * Vogliamo che la classe Inquire 3 si comporti come wrapper di un comune pacchetto.
	 */
	public InquireMessage3(ByteBuffer buff) {
		// Wraps a received body as type 57 without copying or parsing it.
		super((byte)57, buff);
	}


	public long getInquireId(){
		body.position(0);
		// Reads the 32-bit id as an unsigned value, so the result is from 0 to 4294967295.
		return body.getInt() & 0xFFFFFFFFL;
	}

	public int getClassType(){
		// Absolute read; it does not move the body position.
		return body.get(4) & 0xff;
	}

	public String getClassName(){
		byte name[] = new byte[80];
		body.position(5);
		body.get(name);
		// Trimming removes the right-alignment padding.
		return new String(name).trim();
	}

	public int getChain(){
		return body.get(85) & 0xff;
	}

	public String getData(){
		byte[] data = readData();
		return new String(data);
	}

	private byte[] readData(){
		// The data runs from offset 86 to the end of the buffer.
		byte[] data = new byte[body.capacity() - 86];
		body.position(86);
		body.get(data);
		return data;
	}


	@Override
	public String toString(){
		String msg = 
			new StringBuffer().
			append("InquireID[").
			append(getInquireId()).
			append("]").
			append(" ClassType[").
			append(getClassType()).
			append("]").
			append(" ClassName[ ").
			append(getClassName()).
			append("]").
			append(" Chain[").
			append(getChain()).
			append("]").
			append(" Data[").
			append(new String(readData())).
			append("]").
			toString();

		return msg;
	}

}
