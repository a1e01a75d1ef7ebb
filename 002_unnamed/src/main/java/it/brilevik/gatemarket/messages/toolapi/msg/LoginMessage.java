package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Properties;

/**
 * Rappresenta il messaggio per connettersi alla Market Data. Questo messaggio viene richiesto
 * per permettere di connettersi ad un determinato Plugin di connessione alla Market Data.
 */
public class LoginMessage extends SendMessage {
	
	/**
	 * Instances are serialized with the password in clear text inside the username and password
	 * fields.
	 */
	private static final long serialVersionUID = 1548318298939575723L;

	/**
	 * Utente per la connessione alla Market Data
	 */
	String username;
	
	/**
	 * Password relativa all'utente
	 */
	String password; 
	
	/**
	 * Codice del memnro (opzionale)
	 */
	String memberCode;
	
	/**
	 * Proprietà per la connessione nel caso la connessione utilizzi più informazioni di una semplice password,
	 * come certificati. Contiene una lista di proprietà convertita.
	 */
	private Properties properties;
	
	/**
	 * Restituisce ua proprietà dalla lista di proprietà
	 *
	 * @param key Chiave di ricerca della proprietà
	 * @return Valore stringa della propietà
	 */
	public String getProperty(String key){
		// If no properties were supplied, every lookup returns null.
		if(properties != null)
			return properties.getProperty(key);
		return null;
	}
	
	/**
	 * Restituisce la lista delle proprietà del client
	 * con cui si vuole connettere all'MD
	 * @see Properties
	 *
	 * @return Lista delle proprietà
	 */
	public Properties getProperties(){
		// The caller receives a copy, so changes to the returned object do not affect the message.
		// With no properties the copy is empty.
		Properties p = new Properties();
		if(properties != null)
			p.putAll(properties);
		return p;
	}
	
	/**
	 * Restituisce il membercode, identificativo
	 * dell'utente del servizio
	 *
	 * @return Memebrcode, identificativo
	 */
	public String getMemberCode(){
		return memberCode;
	}
	
	/**
	 * Restituisce la password di accesso al servizio
	 *
	 * @return Password
	 */
	public String getPassword(){
		return password;
	}
	
	/**
	 * Resituisce il nome dell'utente che accede al servizio
	 *
	 * @return Nome utente
	 */
	public String getUsername(){
		return username;
	}
	
	/**
	 * Trasferisce il controllo al gestore dei messaggi (MsgProcessor)
	 * 
	 * @param m Messaggio
	 * 
	 * @see it.brilevik.gatemarket.messages.Messages#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	public void perform(Messages m) {
		// il messaggio viene decodificato dalla Tool API
		((MsgProcessor)m).login(unit, this);
	}

	/**
	 * Restituisce il token di identificazione del tipo di messaggio
	 *
	 * @return Token identificativo del tipo di messaggio
	 */
	public String getToken(){
		// Padded with spaces to the same fixed width as the other request tokens.
		return "CONNECT_Q           ";
	}
	
	/**
	 * Costruttore vuoto
	 */
	public LoginMessage(){
		super();
	}
	
	/**
	 * Crea un messaggio di CONNECT, che viene utilizzato dall'applicazione per connettersi
	 * al gate, e quindi al Gestore di messaggi.
	 *
	 * @param username Nome utente
	 * @param password Pasword di accesso al servizio
	 * @param memberCode Membercode, identificatvio dell'account
	 * @param properties Proprietà di connessione al servizio, particolari per ogni tipo di gate.
	 * @param unit Unità a cui connettersi
	 */
	public LoginMessage(String username, String password,String memberCode, Properties properties, ToolIdentifier unit){
		this();
		this.username = username;
		this.password = password;
		this.memberCode = memberCode;
		this.properties = properties;
		this.unit = unit;
	}
	
	/**
	 * Restituisce il vettore dei dati per il messaggio
	 *
	 * @return Vettore di stringhe come dati per il messaggio
	 */
	public String[] getMessageParameter() {
		// A login has no positional data, so this always returns an empty array.
		return new String[]{};
	}
	
	/**
	 * Costruisce una rappresentazione testuale del messaggio
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		StringBuffer sb =  new StringBuffer();
		sb.append(getToken())
			.append(super.toString());
		
		return sb.toString();
	}
}
