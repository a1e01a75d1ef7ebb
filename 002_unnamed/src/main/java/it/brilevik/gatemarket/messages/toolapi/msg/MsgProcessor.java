package it.brilevik.gatemarket.messages.toolapi.msg;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * L'interfaccia MsgProcesor rappresenta l'insieme dei messaggi che possono essere ricevuti
 * dal gate. Ogni messaggio, alla chiamata del metodo perform(Messages m), invoca il metodo
 * corrispondente di questa interfaccia, così che il flusso dei messaggi dipenda da come è
 * stato implementato il handler per la gestione di questi messaggi.
 */
public interface MsgProcessor extends Messages{

	/**
	 * Gestisce il messaggio di sottoscrizione al servizio di marketdata
	 *
	 * @param unit Unità interessata dal messaggio
	 * @param delivery Payload di PassThrough, eventuale informazione da includere
	 *                 nel futuro messaggio di callback
	 * @param data Informazioni correllate alla richiesta di sottoscrizione
	 * @param message Identificativo del messaggio
	 */
	public void subscribe(ToolIdentifier unit, Delivery delivery, String[] data, SubscribeMessage message);

	/**
	 * Gestisce il messaggio di richiesta di informazione in tiempo reale
	 *
	 * @param unit Unità interessata dal messaggio
	 * @param delivery Payload di PassThrough, eventuale informazione da includere
	 *                 nel futuro messaggio di callback
	 * @param data Informazioni correllate alla richiesta di sottoscrizione
	 * @param message Identificativo del messaggio
	 */
	public void inquire(ToolIdentifier unit, Delivery delivery, String[] data, InquireMessage message);


	/**
	 * A variant that receives only the message. The handler must read the unit, delivery and data
	 * from the message itself.
	 */
	public void inquire(InquireMessage message);

	/**
	 * Gestisce il messaggio di richiesta di cancellazione dal servizio di marketdata
	 *
	 * @param unit Unità interessata dal messaggio
	 * @param delivery Payload di PassThrough, eventuale informazione da includere
	 *                 nel futuro messaggio di callback
	 * @param message Identificativo del messaggio
	 */
	public void unsubscribe(ToolIdentifier unit, Delivery delivery, UnsubscribeMessage message);
	
	/**
	 * Gestisce il messaggio di inviio di un messaggio, tipicamente veicola un messaggio
	 * verso la marketData sotto forma come è stato inviato dall'applicazione
	 *
	 * @param unit Unità interessata dal messaggio
	 * @param delivery Payload di PassThrough, eventuale informazione da includere
	 *                 nel futuro messaggio di callback
	 * @param data stringa transportata
	 * @param message Identificativo del messaggio
	 */
	public void submit(ToolIdentifier unit, Delivery delivery,String[] data, SubmitMessage message);

	/** 
	 * Gestisce il messaggio di invio di un messaggio binario, tipicamente veicola un messaggio binario verso la marketData sotto forma
	 * come è stato inviato dall'applicazione
	 * @param unit Unità interessata dal messaggio
	 * @param delivery Payload di PassThrough, eventuale informazione da includere
	 *                 nel futuro messaggio di callback
	 * @param messageClassType riferimento al tipo di messaggio 
	 * @param sendMessageID identificativo del messaggio inviato
	 * @param message Identificativo del messaggio
	 */
	public void submitBinary(ToolIdentifier unit, Delivery delivery, String messageClassType, long sendMessageID, SubmitBinaryMessage message);
	
	/**
	 * Gestisce il messaggio di richiesta informazioni sullo stato della comunicazione con
	 * il market data, data l'informazione.
	 * 
	 * @param unit Unità interessata dal messaggio
	 * @param delivery Payload di PassThrough, eventuale informazione da includere
	 *                 nel futuro messaggio di callback
	 * @param data Informazioni correllate alla richiesta di monitoraggio del servizio
	 * @param message Identificativo del messaggio
	 */
	public void monitorDelivery(ToolIdentifier unit, Delivery delivery, String[] data, MonitorDelivery message);
	
	/**
	 * Gestisce il messaggio di interruzione del monitoraggio di informazioni relative al servizio
	 * 
	 * @param unit Unità interessata dal messaggio
	 * @param delivery Payload di PassThrough, eventuale informazione da includere
	 *                 nel futuro messaggio di callback
	 */
	public void unMonitorDelivery(ToolIdentifier unit, Delivery delivery);
	
	/**
	 * Gestisce un messaggio di stato nel caso la connessione al broker con un Plugin di connessione
	 * si sia conclusa negativamente o correttamente
	 * 
	 * @param unit Unità interessata dal messaggio
	 * @param isStatupFailed "true" vuol dire che la connessione da parte del Plugin di connessione
	 *                al Broker è terminata negativamente, "false" vuol dire terminata con successo
	 */
	public void startupState(ToolIdentifier unit, boolean isStatupFailed);
	
	
	/**
	 * Gestisce un messaggio di autenticazione di un client che vuole connettersi alal market data
	 * Avviene la connessione dell'utente al servizio del Plugin di connessione e quindi al servizio
	 * di market data fornito.
	 * 
	 * @param unit Unità interessata dal messaggio
	 * @param message Identificativo del messaggio
	 */
	public void login(ToolIdentifier unit, LoginMessage message);

}
