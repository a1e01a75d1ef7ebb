package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * E' il messaggio per la monitoring delivery, che permette al client di abilitare il monitoraggio
 * del servizio, con i dati forniti sull'informazione di come sta funzionando la connessione alla
 * market data e in particolare il plugin di connessione utilizzato.
 */
public class MonitorDelivery extends RequestMessage{

	/**
	 * This message only reaches MsgProcessor.monitorDelivery. Stopping the monitoring goes through
	 * unMonitorDelivery.
	 */
	private static final long serialVersionUID = -2089703960463855579L;

	/**
	 * Inoltra la richiesta di monitoraggio del servizio
	 * 
	 * @param m Gestore di messaggi
	 * 
	 * @see it.brilevik.gatemarket.messages.Messages#perform(it.brilevik.gatemarket.messages.Messages)
	 */
	public void perform(Messages m) {
		// il messaggio viene decodificato dalla Tool API
		((MsgProcessor)m).monitorDelivery(unit, delivery, data, this);
	}

	/**
	 * Costruttore senza parametri
	 */
	public MonitorDelivery(){
		super();
	}
	
	/**
	 * Costruttore della classe. Crea una istanza per la richiesta di monitoraggio del servizio di
	 * connessione fornito dal plugin di connessione
	 *
	 * @param unit Unità
	 * @param data Vettore di Stringhe, in particolare la prima stringa rappresenta la classe, mentre le altre sono dei parametri della richiesta
	 */
	public MonitorDelivery(ToolIdentifier unit, String[] data){
		// Delivery is not set here, so it keeps whatever value the parent constructor gives it.
		this();
		this.unit = unit;
		this.data = data;
	}
	
	/**
	 * Restituisce il token di identificazione del tipo di messaggio
	 *
	 * @return Token identificativo del tipo di messaggio
	 */
	public String getToken(){
		// The token comes from AppLogger instead of a padded literal.
		return AppLogger.MONITOR_DELIVERY_TAG;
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
