/*
 * Inquiry request carrying class data plus three flags: whether recovery is wanted, whether it is
 * limited and whether binary results are to be unzipped. Handling it calls visitInquire on a
 * MessageVisitor3, and the flags are packed as single tag characters after the class data.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class InquireRequest extends ClassDataMessage implements ByteReference {
	private static final long serialVersionUID = -1634732071298391002L;
	/**
	 * Static, so one value is shared by every InquireRequest: setReference on any instance changes
	 * what getReference returns on all of them, and the value is not part of the serialized state.
	 */
	private static transient Byte reference;

	private boolean recoverable;
	private boolean recoveryLimited;
	private boolean unzipIfBynary;
	
	public boolean isRecoverable() {
		return recoverable;
	}
	/**
	 * @uml.property  name="recoveryLimited"
	 */
	public boolean isRecoveryLimited() {
		return recoveryLimited;
	}
	
	public void handle(SerializableMessage visitor){
		((MessageVisitor3)visitor).visitInquire(unit, delivery, data,this);
	}

	public InquireRequest() {}

	/**
	 * costruttore completo.
	 * 
	 * @param unit unita' logica che originerà la richiesta
	 * @param data dati che identificano la richiesta.
	 * @param isRecoverable true se e' richiesto il metodo @#subscribe() con i dati di recupero
	 */
	public InquireRequest(ToolIdentifier unit, String[] data,boolean isRecoverable, boolean recoveryLimited) {
		this();
		this.recoveryLimited = recoveryLimited;
		this.recoverable = isRecoverable;
		this.unit = unit;
		this.data = data;
		// The full constructors always supply a non-null Delivery and turn unzipping on; the
		// no-argument constructor leaves delivery null and all flags false.
		this.delivery = new Delivery();
		unzipIfBynary=true;
	}
	
	public void setUnzipIfBynary(boolean unzipIfBinary) {
		this.unzipIfBynary = unzipIfBinary;
	}

	public boolean getUnzipIfBynary() {
		return unzipIfBynary;
	}
	

	public InquireRequest(ToolIdentifier unit, String[] data,boolean isRecoverable) {
		this(unit, data,isRecoverable,false);
	}

	/**
	 * costruttore ridotto: chiama il costruttore
	 * completo passandogli isRecoverable = true.
	 * 
	 */
	public InquireRequest(ToolIdentifier unit, String[] data) {
		this(unit, data, true);
	}

	public String getType() {
		return "INQUIRE_Q           " ;
	}
	
	public String toString(){
		return getType() + super.toString() + " isRecoverable <"+isRecoverable()+">";
	}
	
	public void setReference(Byte b) {
		reference=b;
	}

	public Byte getReference() {
		return reference;
	}
	public void writeTo(StringBuffer buf, int level) {
		super.writeTo(buf,level);

		buf.append(recoverable ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		buf.append(recoveryLimited ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
		buf.append(unzipIfBynary ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);
	}

	public int readFrom(String source, int start, int level) throws IllegalAccessException, InstantiationException {
		int index = super.readFrom(source, start,level);
		// Each flag is one character compared with the true tag, then index++ skips its separator;
		// after the third flag the return adds one more to step past the last separator.
		recoverable = (source.charAt(index++) == TagSpec.TRUE_TAG);
		index++;
		recoveryLimited = (source.charAt(index++) == TagSpec.TRUE_TAG);
		index++;
		unzipIfBynary = (source.charAt(index++) == TagSpec.TRUE_TAG);
		return index+1;
	}
}
