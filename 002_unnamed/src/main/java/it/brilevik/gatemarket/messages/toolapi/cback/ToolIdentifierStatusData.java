package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Rappresenta il messaggio di stato inviato dal Plugin di connessione al Broker
 * a tutti i client. Questo messaggio notifica ai clients lo stato in cui si trova
 * la connessione del Plugin di connessione al Broker con la Market Data.
 */
public class ToolIdentifierStatusData extends NotifyMessage implements Cloneable{
	
	/**
	 * Memorizza lo stato in cui si trova la connessione
	 */
	private String status;
	
	/**
	 * Crea una istanza
	 *
	 * @param unit Unità a cui è stato inviato l'ultimo messaggio
	 * @param delivery Payload utente da riacchiudere nella risposta
	 * @param status Stato della connessione tra Plugin di Connessione al Broker ed MD
	 * @param specification Specifica dettagliata dello stato in cui si trova la connessione
	 */
	public ToolIdentifierStatusData(ToolIdentifier unit, Delivery delivery, String status, String specification){
		// The parent constructor runs first, so the fields set below are not overwritten by it.
		super();
		
		this.unit = unit;
		this.status = status;
		this.delivery = delivery;
		
		// il numero del messaggio viene generato per questo tipo di messaggi
		messageID = generateMessageID();
		
		// The specification is stored in a field inherited from NotifyMessage and is read back
		// through getSpecification.
		this.specification = specification;
	}
	
	/**
	 * Restituisce lo stato in cui si trova la connessione
	 *
	 * @return Stato in cui si trova la connessione
	 */
	public String getStatus(){
		return status;
	}
	
	/**
	 * Restituisce il token di identificazione del tipo di messaggio
	 *
	 * @return Token identificativo del tipo di messaggio
	 */
	public String getToken(){
		// The token comes from AppLogger, so log lines for this message use the same label as the
		// logger.
		return AppLogger.ON_TOOLID_STATUS_TAG;
	}
	
	/**
	 * Metodo da invocare quando il messaggio viene ricevuto
	 * 
	 * @param m Gestore dei messaggi (in questo l'impostazione solo per i messaggi di CALLBACK e quindi per la ToolApi)
	 */
	public void perform(Messages m){
		((ToolApiCallBackListener)m).onUnitStatusData(this);
	}

	/**
	 * Costruisce una rappresentazione testuale dell'indentificativo di stato
	 *
	 * @return Rappresentazione testuale
	 */
	public String toString(){
		// The token comes first, then the status in angle brackets, then the fields formatted by
		// the parent.
		StringBuffer sb =  new StringBuffer();
		sb.append(getToken())
			.append("status: <").append(status).append("> ")
			.append(super.toString());
		
		return sb.toString();
		
	}
	
	/**
	 * Restituisce la specifica dettagliata collegata al messaggio
	 *
	 * @return Specifica del messaggio
	 */
	public String getSpecification() {
		// This only delegates to the parent. It is redeclared so the method has its own
		// documentation in this class.
		return super.getSpecification();
	}
	
	/**
	 * Clona il messaggio
	 *
	 * @return Clone del messaggio
	 * @throws CloneNotSupportedException Se la clonazione non è possibile
	 */
	public Object clone() throws CloneNotSupportedException{
		
		// The copy is built through the constructor, so it receives a new message identifier
		// rather than the original one.
		ToolIdentifierStatusData m = 
			new ToolIdentifierStatusData(this.unit, this.delivery, this.status, this.specification);
		
		return m;
		
	}
}
