/*
 * Transaction that carries a raw byte payload together with subtype and data-type bytes. The
 * constructor passes null as the inherited string data, so the payload lives only in binaryData.
 * The subtype constants are plain bytes from 0 to 4.
 */
package unnamed;

public class BinaryTransaction extends Transaction {

	private byte[] binaryData;
	private byte subType;
	private byte dataType;
	
	public static final byte SUB_TYPE_TWO = 2;
	public static final byte SUB_TYPE_THREE = 3;
	public static final byte SUB_TYPE_ONE = 1;
	public static final byte SUB_TYPE_FOUR = 4;
	public static final byte SUB_TYPE_ZERO = 0;
	/**
	 * Has the same value, 1, as SUB_TYPE_ONE, so a comparison cannot tell the two apart.
	 */
	public static final byte SUB_TYPE_ONE_ALT = (byte)0x01;
	
	public BinaryTransaction(int transactionId, String className,
			byte[] binaryData, byte dataType, byte subType) {
		// On this constructor the data of the super class is null
		super(transactionId, className, null);
		// The constructor takes dataType before subType, the reverse of submitBinary's order, so
		// check the argument order at call sites. The array reference is stored exactly as given.
		this.binaryData = binaryData;
		this.subType = subType;
		this.dataType = dataType;
	}

	public byte[] getBinaryData() {
		return binaryData;
	}

	public void setBinaryData(byte[] binaryData) {
		this.binaryData = binaryData;
	}

	public byte getSubType() {
		return subType;
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public byte getDataType() {
		return dataType;
	}

	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}

	
	
	

}
