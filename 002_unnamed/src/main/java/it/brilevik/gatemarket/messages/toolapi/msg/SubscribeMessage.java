package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;

/**
 * Rappresenta il messaggio che viene inviato per iniziare una sottoscrizione alla MarketData.
 * Il messaggio deve indirizzare ad una Unità la richiesta di far partire una sottoscrizione,
 * specificando una composizione. In particolare si possono inviare messaggi di richiesta di
 * dati in real time con il supporto del recovery.
 */
public class SubscribeMessage extends RequestMessage{


	/**
	 * isToCache is not packed, so after unpacking it is always false.
	 */
	private static final long serialVersionUID = 25416349103995576L;
	
	/** indica se per questa subscribe va attivato il recovery */
	private boolean recoveryOn;

	/** indica se la catena delle subscribe deve essere recuperata
	 *  dal primo messaggio o da quello attuale */
	private boolean recoveryLimited;

	/** indica se i messaggi di questa subscribe devono essere trattati come dei messaggi in cache */
    private boolean isToCache;

	/** whether the subscription starts with the rows held now (on by default) or with the changes only */
	private boolean snapshot = true;
	
	/**
	 * Trasferisce il controllo al gestore di messaggi (MsgProcessor)
	 * @param m Messaggio in elaborazione
	 * 
	 * @see it.brilevik.gatemarket.messages.Messages#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	public void perform(Messages m) {
		// il messaggio viene decodificato dalla Tool API
		((MsgProcessor)m).subscribe(unit, delivery, data, this);
	}

	/**
	 * Costruttore vuoto
	 */
	public SubscribeMessage(){
		super();
	}
	
	/**
	 * Costruttore del messaggio, con il recovery attivato.
	 *
	 * @param unit Unità a cui indirizzare il messaggio
	 * @param data Vettore di dati, in particolare la composizione ammette una posizione specifica che
	 *             contiene la classe del messaggio
	 */
	public SubscribeMessage(ToolIdentifier unit, String[] data){
		// di default il recovery è attivo e non limitato
		this(unit, data, true);
	}

	/**
	 * Costruttore del messaggio, con la possibilità di abilitare il recovery dei messaggi.
	 * Di default l'opzione della recovery limitata è impostata a false.
	 *
	 * @param unit Unità a cui indirizzare il messaggio
	 * @param data Vettore di dati, in particolare la composizione ammette una posizione specifica che
	 *             contiene la classe del messaggio
	 * @param recoveryOn Abilita il recovery
	 */
	public SubscribeMessage(ToolIdentifier unit, String[] data, boolean recoveryOn){
		this(unit, data, recoveryOn, false);
	}

	/**
	 * Costruttore del messaggio, con la possibilità di abilitare il recovery dei messaggi.
	 *
	 * @param unit Unità a cui indirizzare il messaggio
	 * @param data Vettore di dati, in particolare la composizione ammette una posizione specifica che
	 *             contiene la classe del messaggio
	 * @param recoveryOn Abilita il recovery
	 * @param recoveryLimited se la catena delle subscribe deve recuperata anche dai primi messaggi o solo delle seguenti
	 */
	public SubscribeMessage(ToolIdentifier unit, String[] data, boolean recoveryOn, boolean recoveryLimited){
		this(unit, data, recoveryOn, recoveryLimited, false);
	}
	
   /**
     * Costruttore del messaggio, con la possibilità di abilitare il recovery dei messaggi.
     *
     * @param unit Unità a cui indirizzare il messaggio
     * @param data Vettore di dati, in particolare la composizione ammette una posizione specifica che
     *             contiene la classe del messaggio
     * @param recoveryOn Abilita il recovery
     * @param recoveryLimited se la catena delle subscribe deve recuperata anche dai primi messaggi o solo delle seguenti
     * @param isToCache se i messaggi devono essere trattati come dei messaggi in cache
     *                  (vale solo se è attivo un recovery)
     */ 
    public SubscribeMessage(ToolIdentifier unit, String[] data, boolean recoveryOn, boolean recoveryLimited, boolean isToCache){
        // this() runs the superclass constructor before the fields are assigned.
        this();
        this.unit = unit;
        this.data = data;
        this.recoveryOn = recoveryOn;
        this.recoveryLimited = recoveryLimited;
        // la cache è attiva solo se è attivo un recovery
        this.isToCache = isToCache ? (this.recoveryOn || this.recoveryLimited) : isToCache;
    }
   
	/**
	 * Interroga se il recovery è limitato
	 *
	 * @return true se il recovery è limitato
	 */
	public boolean isRecoveryLimited() {
		return recoveryLimited;
	}
	
	/**
	 * Interroga se il messaggio ha attivo il recovery
	 *
	 * @return true se il messaggio ha attivo il recovery
	 */
	public boolean toBeRecovered() {
		return recoveryOn;
	}

	/**
	 * A persistent subscription is made again after the server connection comes back (recovery).
	 */
	public void setPersistent(boolean persistent) {
		recoveryOn = persistent;
	}
	
	/**
	 * Off, the subscription asks for the changes only, not the rows held now.
	 */
	public void setSnapshot(boolean snapshot) {
		this.snapshot = snapshot;
	}

	public boolean isSnapshot() {
		return snapshot;
	}

	/** whether the tool waits for the subscription's notify before its data (on by default); kept on the client, not packed */
	private boolean syncNotify = true;

	public void setSyncNotify(boolean syncNotify) {
		this.syncNotify = syncNotify;
	}

	/**
	 * Restitusce il token identificativo della tipologia di messaggio
	 *
	 * @return Token identificativo del tipo di messaggio
	 */
	public String getToken() {
		// Padded to the same fixed width as the other request tokens.
		return "SUBSCRIBE_Q         ";
	}

	/**
	 * Restituisce la rappresentazione testuale del messaggio
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		StringBuffer sb =  new StringBuffer();
		sb.append(getToken())
			.append(super.toString())
		.append(" recovery <").append(recoveryOn).append(">")
		.append(" toCache <").append(this.isToCache).append(">");
		return sb.toString();
	}

	public void fillPackedFormat(StringBuffer buff, int level) {
		super.fillPackedFormat(buff, level);
		
	    // Only recoveryOn and recoveryLimited are written, each as one character followed by a
	    // separator at this level.
	    buff.append(recoveryOn ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
        buff.append(recoveryLimited ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
	}

	public int buildFromPackedFormat(String buff, int pos, int level) throws InstantiationException, IllegalAccessException {
		// Reading assumes one character per flag and single-character separators, as in
		// InquireMessage.
		pos = super.buildFromPackedFormat(buff, pos, level);
       // ogni flag è seguito da un separatore di campo
       recoveryOn = buff.charAt(pos++) == UnreferencedPackable.BOOLEAN_TRUE;
       pos++;
       recoveryLimited = buff.charAt(pos++) == UnreferencedPackable.BOOLEAN_TRUE;
		// The + 1 skips the separator after recoveryLimited.
		return pos+1;
	}

	/**
	 * Restituisce al gate TRUE se la sottoscrizione deve essere mantenuta in cache e dopo recuperata
	 * @return <code>true</code> se su deve avere il recovery memorizzato in locale su cache
	 */
	public boolean isToCache() {
		// This is true only if it was requested and recovery was enabled when the message was
		// built.
		return this.isToCache;
	}

	
}
