package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.trsp.TrspEvent;

/**
 * Listener delle callback della ToolApi
 */

public interface ToolApiCallBackListener extends Messages {

    /**
     * Ricevuta consegna di notifica
     * @param msg Notifica del messaggio
     */
    public void onInquireNotify( InquireMessageNotify msg ) ;

    /**
     * Ricezione di un messaggio di consegna dati
     * @param msg dati messaggio
     */
    public void onInquireData( InquireMessageData msg ) ;

    /**
     * Risultato di un messaggio di invio (submit)
     * @param msg messaggio
     */
    public void onSubmitNotify( SubmitMessageNotify msg ) ;

    /**
     * Stato di una subscription
     * @param msg messaggio
     */
    public void onSubscribeStatus( SubscribeMessageStatus msg ) ;
    /**
     * Ricezione di un messaggio di consegna dati
     * @param msg dati messaggio
     */
    public void onSubscribeData( SubscribeMessageData msg ) ;
    /**
     * Risultato di una attesa a consegna dati
     * @param msg messaggio
     */
    public void onSubscribeNotify( SubscribeMessageNotify msg ) ;
    /**
     * Questo è il risultato di un comando di Unsubscription inviato
     * @param msg msgData
     */
    public void onUnsubscribeNotify( UnsubscribeMessageNotify msg ) ;

    /**
     * Messaggio di ricezione dati di stato degli Unit
     * @param msg Messaggio
     */
    public void onUnitStatusData( ToolIdentifierStatusData msg ) ;
    /**
     * Messaggio di ricezione risultato da un login
     * @param msg risposta
     */
    public void onLoginNotify( LoginNotify msg ) ;
    /**
     * Messaggio di ricezione evento
     * @param evt evento
     */
    public void onTrspEvent( TrspEvent evt ) ;
    /**
     * Malfunzionamento
     * @param error errore
     */
    public void fatalErrorAndClose(String error);
    /**
     * Notifica del messaggio
     * @param msg
     */
    public void onSubmitBinaryNotify(SubmitBinaryMessageNotify msg);
    /**
     * A server changed state (connected, recovering, disconnected): its name, specification and new state
     * @param event the server and its new state
     */
    public default void onServerEvent(ServerEvent event) {}
    /**
     * Binary data (a GDF record) of an active subscription
     * @param msg the data
     */
    public default void onSubscribeBinaryData(SubscribeMessageBinaryData msg) {}
}
