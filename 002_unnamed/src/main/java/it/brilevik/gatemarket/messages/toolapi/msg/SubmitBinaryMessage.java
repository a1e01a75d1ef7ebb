package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.inst.pub.PckBinary;

import java.io.File;
import java.util.Base64;

/** 
 * Rappresenta un messaggio che contiene un array di bytes da inviare sotto la classe di appartenenza
 */
public class SubmitBinaryMessage extends RequestMessage {

	private static final long serialVersionUID = -7244420777553336441L;
	
	/** array con il contenuto di questo messaggio */
	private PckBinary array;
	
	/** file con il contenuto di questo messaggio */
	private File file;

	/** indica se l'array o file è zippato */
	private boolean zipped;
	
	/** classe di appartenenza del messaggio */
	private String className;
	
	/** contenuto dell'array codificato in BASE64, se presente */
	private String app = null;
	
	/**
	 * Both constructors set this to 100. The empty constructor leaves it 0 until the value is
	 * unpacked.
	 */
	private int nfeedbacks;
	
	/**
	 * Trasferisce il controllo al gestore dei messaggi (MsgProcessor)
	 * 
	 * @see it.brilevik.gatemarket.messages.Messages#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	public void perform(Messages m) {
		// il messaggio viene decodificato dalla Tool API
		((MsgProcessor)m).submitBinary(unit, delivery, className, getMessageID(), this);
	}
	
	/** costruttore vuoto */
	public SubmitBinaryMessage() {
		super();
	}


	public SubmitBinaryMessage(ToolIdentifier unit, String className, byte[] bytes, boolean zipped) {
		this();
		this.className = className;
		this.unit = unit;
		this.array = new PckBinary(bytes);
		this.zipped = zipped;
		// The Base64 copy is kept only for toString. With null bytes it stays null.
		if(bytes != null) 
			this.app = Base64.getEncoder().encodeToString(bytes);
		nfeedbacks = 100;
	}
	
	public int getNfeedbacks() {
		return nfeedbacks;
	}
	
	public void setNfeedbacks(int feedbacks) {
		nfeedbacks = feedbacks;
	}
	
	/**
	 * The file form does not create a PckBinary, so the array is null and is packed as NULL_OBJ.
	 */
	public SubmitBinaryMessage(ToolIdentifier unit, String className, File file, boolean zipped) {
		this();
		this.className = className;
		this.unit = unit;
		this.file = file;
		this.zipped = zipped;
		nfeedbacks = 100;
	}
	
	/**
	 * Restituisce il token di identificazione del tipo di messaggio
	 *
	 * @return Token identificativo del tipo di messaggio
	 */
	public String getToken() {
		return "SUBMIT_BIN_Q            ";
	}

	/**
	 * Costruire una rappresentazione testuale del messaggio
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		StringBuffer sb =  new StringBuffer();
		sb.append(getToken())
			.append(	getMessageIdString()).append(" <").append(getClassName()).append("> ")
					.append(" <").append(file!=null ? file.getAbsolutePath() : "").append("> ")
					.append(" <").append(app!=null ? app : "").append("> ")
					.append(" zipped <").append(zipped).append("> ");
		
		return sb.toString();
	}

	/**
	 * @see RequestMessage#fillPackedFormat(java.lang.StringBuffer, int)
	 */
	public void fillPackedFormat(StringBuffer buff, int level) {
		// Order after the parent fields: binary, file path, zipped, className, nfeedbacks. Each is
		// followed by a separator at this level, and buildFromPackedFormat reads them in the same
		// order.
		super.fillPackedFormat(buff, level);
		
		if(this.array != null) {
			// The binary payload is packed one level deeper, so its own separators are not
			// confused with those at this level.
			this.array.fillPackedFormat(buff, level+1);
		} else {
			buff.append(UnreferencedPackable.NULL_OBJ);
		}
		
		buff.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
		buff.append(file != null ? file.getAbsolutePath() : "").append(UnreferencedPackable.FIELD_SEPARATORS[level]);
        buff.append(zipped ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
        buff.append(className).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
		buff.append(String.valueOf(nfeedbacks)).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
	}

	/**
	 * @see RequestMessage#buildFromPackedFormat(java.lang.String, int, int)
	 */
	public int buildFromPackedFormat(String buff, int pos, int level)
			throws InstantiationException, IllegalAccessException {
		pos = super.buildFromPackedFormat(buff, pos, level);
		
		// When the binary is null, pos ends on NULL_OBJ instead of after it. That is why the next
		// read starts at pos + 1.
		if(UnreferencedPackable.UTILS.isNullValue(buff, pos, level)) {
			++pos;
			this.array = null;
		} else {
			this.array = new PckBinary();
			pos = this.array.buildFromPackedFormat(buff, pos, level+1);
		}

        // The path runs from after the separator up to the next separator at this level.
        int end = buff.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], pos + 1);
        this.file = new File(buff.substring(pos+1, end));
		
        pos = end+1;
        // The zipped flag is the single character right after the path separator.
        this.zipped = buff.charAt(pos++) == UnreferencedPackable.BOOLEAN_TRUE;

        // salta il flag zipped e il suo separatore
        pos = end + 3;
        end = buff.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], pos);
        // Example: if the path's separator is at 40, the flag is at 41, its separator at 42, and
        // className starts at 43, which is end + 3.
        this.className = buff.substring(pos, end);
        
		pos = end+1;
        end = buff.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], pos);
		// A non-numeric value here makes parseInt throw NumberFormatException.
		this.nfeedbacks = Integer.parseInt(buff.substring(pos, end));

        
        return end+1;
	}
	
	/** 
     * Interroga la classe del messaggio
     * 
     * @return Classe del messaggio
     */
    public String getClassName(){
    	// This overrides the parent method and returns the dedicated field instead of data[0].
    	return className;
    }
    
    /** 
     * Interroga il dato contenuto all'interno dell'array che rappresenta la composizione della classe di appartenenza del messaggio: UNSUPPORTED
     * 
     * @return Dato contenuto all'interno dell'array: UNSUPPORTED
     */
    public String getClassData() {
    	// A binary message has no class data, so this always throws.
    	throw new UnsupportedOperationException();
    }
	
	/**
	 * Ritorna i bytes del messaggio
	 * @return bytes con il contenuto messaggio
	 */
	public byte[] getBytes() {
		// Null when the message was built from a file.
		if(array!=null)
			return array.getValue();
		else
			return (byte[])null;
	}
	
	/**
	 * Ritorna la referenza al file da trasferire
	 * @return File messaggio
	 */
	public File getFile() {
		return file;
	}
	
	/**
	 * Interroga se il messaggio è zippato
	 * @return <code>true</code> se è zipato
	 */
	public boolean isZipped() {
		return zipped;
	}
    
}
