package it.brilevik.gatemarket.api.extra.c;

/**
 * 
 * Interfaccia dell'implementazione del contesto dell' applicazione che utilizza le API.
 *
 * <br>Tutti i metodi implementati dalle API hanno come parametri:
 * <UL>
 * <LI>identificatione del contesto utilizzato
 * <LI>identificatione della transazione
 * <LI>stato dell'operazione svolta
 * </UL>

 *
 * 
*/
public interface GKApiListener {


	/**
	 * Tipo per la gestione callback 
	 * Notifica periodica dello stato della connessione al GateKeeper e al Market
	 * 
	 * @param aContextID
	 * @param aStruct
	 * @param anID
	 */
	void notificationPeriodCallBackRensponse(long aContextID, long aStruct, long anID);
	
	/** Tipo per la gestione callback
	 * Callback per gestione Submit
	 * Notifica lo stato della Submit
	 * 
	 * @param aContextID
	 * @param aStruct
	 * @param anID
	 */
	void transactionCallBackStatus(long aContextID,long aStruct, long anID);


	/**
	 * Tipo per la gestione callback
	 * Procedura di callback della Connect
	 * 
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void connectCallBackRensponse(long aContextID,long anID,long aGKStatus);

	
	/**
	 * Tipo per la gestione callback
	 * Procedura di callback della Connect
	 * su cambiamento stato del mercato
	 * 
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void  connectCallBackMarketStatus(long aContextID,long anID,long aGKStatus);
	/**
	 * Tipo per la gestione callback
	 * Callback per gestione segnale Disconnect
	 * 
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void disconnectCallBackRensponse(long aContextID,long anID,long aGKStatus);
	
	

	/**
	 * Tipo per la gestione callback
	 * Procedura per la gestire le risposte asincrone della Submit
	 * 
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void submitCallBackRensponse(long aContextID,long anID,long aGKStatus);

	

	/**
	 * Tipo per la gestione callback
	 * Procedura per la gestire le risposte asincrone della Subscribe
	 * 
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void subscribeCallBackRensponse(long aContextID,long anID,long aGKStatus);
	
	
	/**
	 * Tipo per la gestione callback
	 * Procedura di callback della Subscribe
	 * 
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void subscribeCallBackData(long aContextID,long anID,long aGKStatus);
	
	/**
	 * Tipo per la gestione callback
	 * Procedura di callback della Subscribe
	 * su cambiamento stato del mercato
	 * 
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void  subscribeCallBackStatus(long aContextID,long anID,long aGKStatus);
	
	
	/**
	 * Procedura per la gestire le risposte asincrone della UnSubscribe
	 * Tipo per la gestione callback
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void unsubscribeCallBackRensponse(long aContextID,long anID,long aGKStatus);
	
	

	/**
	 * Procedura per la gestire le risposte asincrone della Inquire
	 * Tipo per la gestione callback
	 * @param aContextID
	 * @param anID
	 * @param aGKStatus
	 */
	void inquireCallBackRensponse(long aContextID,long anID,long aGKStatus);
		



	/**
	 * Procedura per la gestire le risposte asincrone della Inquire 
	 * Tipo per la gestione callback 
	 * @param aContextID
	 * @param aStruct
	 * @param aGKStatus
	 */
	void inquireCallBackData(long aContextID,long aStruct,long aGKStatus);
	

}
