package it.brilevik.gatemarket.api.japi;

/**
 * Binary payload that carries a chain position and a zip flag; the string data of the superclass
 * is always null here.
 */
public class ApplicationBinaryData extends ApplicationData{

	/**
	 * These byte values differ from the int codes in GK_Chain_t: here 1 means no data, 2 continue
	 * and 3 end.
	 */
	public final static byte GK_CHAIN_CONTINUE = 0x2;
    public final static byte GK_CHAIN_END      = 0x3;
    public final static byte GK_CHAIN_NO_DATA  = 0x1;
    public final static byte GK_CHAIN_BROKEN   = 0x4;
	public final static byte GK_ZIP_FALSE = 0x0;
	public final static byte GK_ZIP_TRUE = 0x1;

	private byte[] binaryData;
	private byte zipFlag;
	private byte chain;

	/**
	 * The array is stored as passed, so changes the caller makes to it later show through.
	 */
	public ApplicationBinaryData(int classeType, String stringclass,byte[] binaryData,byte chain,byte zipFlag){
		super(classeType, stringclass, null);
		this.binaryData=binaryData;
		this.zipFlag=zipFlag;
		this.chain=chain;
	}
	/**
	 * @return Returns the binaryData.
	 */
	public byte[] getBinaryData() {
		return binaryData;
	}
	/**
	 * @param binaryData The binaryData to set.
	 */
	public void setBinaryData(byte[] binaryData) {
		this.binaryData = binaryData;
	}
	/**
	 * @return Returns the zipFlag.
	 */
	public byte getZipFlag() {
		return zipFlag;
	}
	/**
	 * @param zipFlag The zipFlag to set.
	 */
	public void setZipFlag(byte zipFlag) {
		this.zipFlag = zipFlag;
	}
	/**
	 * @return Returns the chain.
	 */
	public byte getChain() {
		return chain;
	}
	/**
	 * @param chain The chain to set.
	 */
	public void setChain(byte chain) {
		this.chain = chain;
	}
}
