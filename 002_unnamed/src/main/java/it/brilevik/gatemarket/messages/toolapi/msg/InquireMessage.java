package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import unnamed.MessageCallback;

/**
 * Messaggio di richiesta in linea. Richiede un elenco di dati da
 * recuperare immediatamente dal GateMarket.
 */
public class InquireMessage extends RequestMessage implements Packable{

	private static final long serialVersionUID = -1634732071298391002L;

	/**
	 * This is static, so one packing reference is shared by every InquireMessage instance. It is
	 * transient, so it is never serialized.
	 */
	private static transient Byte reference;

	
	private boolean recoverable;

	/** indica se la catena delle inquire deve essere recuperata
	 *  dal primo messaggio e sulla base del primo interessa tutto l'albero delle inquire o da quello attuale */
	private boolean recoveryLimited; 

	/**
	 * This is only true by default when the constructor with parameters is used. The empty
	 * constructor leaves it false until the value is unpacked.
	 */
	private boolean unzipIfBynary;

	/** Receives the progress of the inquiry when it is sent without blocking; it stays in the client, so it is not packed. */
	private transient MessageCallback callback;

	/** False: each reply is also handed to the callback as it arrives. */
	private boolean blocking = true;
	
	/**
	 * Interroga se il messaggio è recuperabile
	 * 
	 * @return True se il messaggio si suppone recuperabile
	 */
	public boolean isRecoverable() {
		return recoverable;
	}

	/**
	 * Indica se la catena delle inquire deve essere recuperata anche dai primi messaggi o solo dai seguenti
	 *   
	 * @return true se la catena deve essere recuperata anche dai primi messaggi o false se solo dai seguenti
	 */
	public boolean isRecoveryLimited() {
		return recoveryLimited;
	}
	
	/**
	 * Trasferisce il controllo al gestore dei messaggi (MsgProcessor)
	 * 
	 * @see it.brilevik.gatemarket.messages.Messages#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	public void perform(Messages m) {
		// il messaggio viene decodificato dalla Tool API
		((MsgProcessor)m).inquire(unit, delivery, data, this);
	}

	/**
	 * Costruttore vuoto
	 */
	public InquireMessage(){
		super();
	}
	
	/**
	 * Costruisce un messaggio di INQUIRE
	 *
	 * @param unit Unità a cuin inviare il messaggio
	 * @param data Vettore dei dati (array di Stringhe, il primo è la classe di 
	 * prodotto/gruppo, gli altri rappresentano la parametrizzazione)
	 * @param recoverable se inviare al broker che il messaggio è recuperabile in caso di caduta delle code
	 * @param recoveryLimited se la catena delle inquire debba partire dal primo messaggio
	 */
	public InquireMessage(ToolIdentifier unit, String[] data, boolean recoverable, boolean recoveryLimited){
		// this() runs the superclass constructor before the fields are assigned.
		this();
		this.recoveryLimited = recoveryLimited;
		this.recoverable = recoverable;
		this.unit = unit;
		this.data = data;
		// Every inquiry starts with an empty Delivery, so the pass-through payload is never null.
		this.delivery = new Delivery(); 
		this.unzipIfBynary = true;
	}

	/**
	 * Builds an inquiry whose progress goes to the callback once it is sent without blocking.
	 *
	 * @param zipped whether the binary payload is a zip file the tool opens itself: it is then handed on as received
	 * @param callback receives the response and each piece of data
	 */
	public InquireMessage(ToolIdentifier unit, String[] data, boolean recoverable, boolean recoveryLimited,
			boolean zipped, MessageCallback callback){
		this(unit, data, recoverable, recoveryLimited);
		this.unzipIfBynary = !zipped;
		this.callback = callback;
	}

	/**
	 * Costruisce un messaggio di INQUIRE
	 *
	 * @param unit Unità a cui inviare il messaggio
	 * @param data Vettore dei dati (array di Stringhe, il primo è la classe di 
	 * prodotto/gruppo, gli altri rappresentano la parametrizzazione)
	 * @param recoverable se inviare al broker che il messaggio è recuperabile in caso di caduta delle code
	 */
	public InquireMessage(ToolIdentifier unit, String[] data, boolean recoverable){
		// recovery limitata disattivata
		this(unit, data, recoverable, false);
	}
	
	/**
	 * Costruisce un messaggio di INQUIRE, recuperabile
	 *
	 * @param unit Unità a cui inviare il messaggio
	 * @param data Vettore dei dati (array di Stringhe, il primo è la classe di 
	 * prodotto/gruppo, gli altri rappresentano la parametrizzazione)
	 */
	public InquireMessage(ToolIdentifier unit, String[] data) {
		// The shortest form is recoverable and not limited.
		this(unit, data, true);
	}
	
	/**
	 * How the reply is asked for: deferred (the service answers when it has the data), as a
	 * snapshot, or streamed in several pieces. The gateway answers every inquiry in rows, so these
	 * only describe the request.
	 */
	private boolean deferred, snapshot = true, streaming;

	public void setDeferred(boolean deferred) {
		this.deferred = deferred;
	}

	public void setSnapshot(boolean snapshot) {
		this.snapshot = snapshot;
	}

	public void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public MessageCallback getCallback() {
		return callback;
	}

	/** 
	 * Permette di decomprimere il payload binario prima di inviarlo all'applicazione
	 * @param unzipIfBynary <code>true</code> se soli eventuale payload binario debba essere decompresso
	 * */
	public void setUnzipIfBynary(boolean unzipIfBynary) {
		this.unzipIfBynary = unzipIfBynary;
	}
	
	/** 
	 * Interroga se il payload del binario deve essere decompresso 
	 * @return <code>true</code> se soli eventuale payload binario deve essere decompresso
	 * */
	public boolean isUnzipIfBynary() {
		return unzipIfBynary;
	}
	
	/**
	 * Restituisce il token di identificazione del tipo di messaggio
	 *
	 * @return Token identificativo del tipo di messaggio
	 */
	public String getToken() {
		return "INQUIRE_Q           ";
	}
	
	/**
	 * Costruire una rappresentazione testuale del messaggio
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		StringBuffer sb =  new StringBuffer();
		sb.append(getToken())
			.append(super.toString()).append(" isRecoverable <").append(isRecoverable()).append(">");
		
		return sb.toString();
	}
	
	public void setClassReference(Byte reference){
		// Setting this from any instance changes the reference seen by every instance.
		InquireMessage.reference = reference;
	}

	public Byte getClassReference(){
		return InquireMessage.reference;
	}	
	

	/* (non-Javadoc)
	 * @see Packable#fillPackedFormat(java.lang.StringBuffer, int)
	 */
	public void fillPackedFormat(StringBuffer buff, int level) {
		// The parent fields are written first. buildFromPackedFormat must read them back in the
		// same order: recoverable, then recoveryLimited, then unzipIfBynary.
		super.fillPackedFormat(buff, level);
		
		// Each flag takes one character followed by one separator at this level.
		buff.append(recoverable ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]);

        buff.append(recoveryLimited ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]);

        buff.append(unzipIfBynary ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
	}

	public int buildFromPackedFormat(String buff, int pos, int level) throws InstantiationException, IllegalAccessException {
		// This assumes each flag is exactly one character followed by a single-character
		// separator. Any other flag encoding would shift every position after it.
		pos = super.buildFromPackedFormat(buff, pos, level);
		
		// ogni flag è seguito da un separatore di campo
		recoverable = buff.charAt(pos++) == UnreferencedPackable.BOOLEAN_TRUE;
		pos++;
        recoveryLimited = buff.charAt(pos++) == UnreferencedPackable.BOOLEAN_TRUE;
		pos++;
		unzipIfBynary = buff.charAt(pos++) == UnreferencedPackable.BOOLEAN_TRUE;
		
        // The + 1 skips the separator after the last flag, so the returned position points at the
        // next field.
        return pos+1;
	}
}
