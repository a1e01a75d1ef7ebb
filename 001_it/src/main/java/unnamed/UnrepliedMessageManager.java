package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Delivery;

/**
 * Gestisce la coda dei comandi in attesa di risposta.
 * 
 */
public class UnrepliedMessageManager { 
    /**
     * Outgoing messages nested as server, then service ID, then sender ID, then message; a null
     * server is a valid key.
     */
    private Map outgoingByServer; // per toglierlo quando arriva la risposta

    /**
     * Maps a sender ID to its server and service, so a reply can find its entry without scanning.
     */
    private Map pendingRoutes; // per recuperare velocemente il serverKey in base al messaggio ricevuto.
    private TransportListener trspListener;

    private AckTracker ackTracker;

    /*
     * Creo il gestore dei messaggi che non hanno avuto risposta passandogli il
     * listener al quale dovra' comunicare l'eventuale arrivo di una risposta
     * simulata.
     */
    
   
    public UnrepliedMessageManager(TransportListener listener) {
        ackTracker = new AckTracker(listener) ;
        outgoingByServer = new HashMap();
        pendingRoutes = new HashMap();
        this.trspListener  = listener;
    }

    /*
     * Metodo di scrittura del log.
     */
    private void log3(Level level, String message) {

        AppLogger.log ("Context Manager" , level, message + "\n");
    }

    /*
     * Mette in cosa un messaggio in attesa di risposta.
     */
    private synchronized void  registerOutgoing(String server, OutboundMessage msg, boolean other) {
        // Se il messaggio in uscita non prevede risposta non fa nulla.

        if(! msg.expectsReply()) {
            if(AppLogger.isLoggable("Context Manager",Level.CONFIG)) {
                log3(Level.CONFIG,"UnrepliedMessages --- sending "+msg.getClass().getName());
            }
            return;
        }
        // A null server is only logged here; the message is still queued under the null key.
        if(!other && server == null) {
            if(AppLogger.isLoggable("Context Manager",Level.CONFIG))
                log3(Level.CONFIG,"UnrepliedMessages --- !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!Sending message with null server. "+msg.getClass().getName()+", "+msg);
        }
        
        //imposto il routing corretto per la mappa
        Delivery serverKey   = msg.getServerKey();
        
        if(AppLogger.isLoggable("Context Manager",Level.CONFIG))
            log3(Level.CONFIG,"UnrepliedMessages --- sending "+msg.getClass().getName()+", "+msg);

        //creo una struttura dati che mi tiene in considerazione il serverKey
        //dovrei essere in grado di estrarre tutte le risposte provenienti in modo immediato per ogni specifico routing path.
      Long msgId = new Long(msg.getSenderId());
      String serviceID = serverKey.getServiceID();
        //1) mappa di mappa di mappe...


      Map currentMap = (Map)outgoingByServer.get(server);
      if(currentMap == null)
      {
        currentMap = new HashMap();
        outgoingByServer.put(server,currentMap);
      }
      Map serviceMap = (Map)currentMap.get(serviceID);

      if(serviceMap == null)
      {
        serviceMap = new HashMap();
        currentMap.put(serviceID,serviceMap);
      }
      // A repeated sender ID keeps the first message and its route.
      if(! serviceMap.containsKey(msgId))
      {
        serviceMap.put(msgId,msg);
        PendingRoute newRoute  = new PendingRoute();
        newRoute.server = server;
        newRoute.serviceId  = serviceID;
        pendingRoutes .put(msgId,newRoute );
      }

    }

    /*
     * Mette in coda un messaggio che non e' relativo ad un particolare server.
     */
    public synchronized void  registerWithoutServer(OutboundMessage msg, boolean other) {
        registerOutgoing(null,msg, true);
    }

    /*
     * Mette in coda un messaggio relativo ad un server specifico.
     * L'unica differenza ripetto alla versione precedente e' che in questo caso particolare
     * riusciamo a tenere traccia del server di riferimento che serve a individuare il routing path.
     */
    public synchronized void  registerForServer(String server, OutboundMessage msg) {
        registerOutgoing(server,msg, false);
    }

    /*
     * 
     * Processa il messaggio ricevuto.
     *  
     */

    public synchronized boolean handleReceived(InboundMessage inMsg) {
    	
    	// notifiche e refresh
        if (inMsg instanceof HeartbeatMessage){ return true;}
        // Heartbeats, item trees and notices are never tracked and always count as handled.
        if (inMsg instanceof ItemTree) { return true;}
        if (inMsg instanceof NoticeMessage) {
            return true;
        }
        
        Long msgId;
        PendingRoute p;
        msgId = new Long(inMsg.getSenderId());
        
        if(AppLogger.isLoggable("Context Manager",Level.CONFIG))
            log3(Level.CONFIG,"UnrepliedMessages --- received "+inMsg.getClass().getName()+", senderId="+inMsg.getSenderId()+", "+inMsg);

        p = (PendingRoute)pendingRoutes.get(msgId);

        // An unknown sender ID counts as handled only for unsolicited messages.
        if (p == null) { //non sono a conoscenza di questo senderId ed e' uno strano reply
            if (inMsg instanceof UnsolicitedMessage){  //é un non richiesto?
                return true;
            }
            //è proprio un errore
            if(AppLogger.isLoggable("Context Manager",Level.CONFIG))
                log3(Level.CONFIG ,"UnrepliedMessages --- Attenzione!!!!!!!!!!!!!!!!!!!! p == null, msg= "+ inMsg.getClass().getName() +", message="+inMsg);

            return false;
        }

        // Intermediate replies and acks return early and keep the route, so later replies to the
        // same sender ID still match.
        if (inMsg instanceof RequestMessage) {
            RequestMessage req = (RequestMessage)inMsg;
            //Richiesta immediata finale...
            if  (req.isImmediate()) return true;
            // Richiesta di ack iniziale...
            if  (! ackTracker.acknowledge(req)) return false;
            // Ack ricevuto per una richiesta di ack finale...
            if  (req.isAckOnly ()) return true;
        } 
        else if (inMsg instanceof ResponseMessage) {
            ResponseMessage rep = (ResponseMessage)inMsg;
            if  (! rep.isImmediate()) {
                // Riposta settata correttamente con l'ackNeeded...
                if  (! ackTracker.acknowledge(rep)) return false;
                if   (! rep.isFinal()) return true;
            } else {
                // Ha solo l'immediata...
                if   (! rep.isFinal()) return true;
            }
        }

        // Rimuove il messaggio se non è un ack finale o se c'è stata risposta finale alle
        //   richieste con ack senso (multirisposta)...
        pendingRoutes.remove(msgId);
        
        //2 finisco l'esecuzione se non ho la router association corretta.
        //potrebbe essere una risposta tardiva... (non ho piu il riferimento del serverKey)
        Map currentMap = (Map)outgoingByServer.get(p.server);
       
        // A late reply whose maps are gone returns false, though its route is already removed.
        if(currentMap == null)  return false;
        
        Map serviceMap = (Map)currentMap.get(p.serviceId);
        
        if(serviceMap==null)
        	return false;
        
        //3 cancello dalla mappa il messaggio dal routing path
        serviceMap.remove(msgId);
        
        //In ogni caso ha avuto una risposta.
        return true;
    }

    public synchronized void simulateRepliesMatching(String server, String senderService,String anAgent) {

    	Object[] messageArray;
    	Map outgoingByAgent = (Map)outgoingByServer.get(server);
    	
    	if(outgoingByAgent == null || outgoingByAgent.size() == 0)
    		return;
    	
    	Map outgoingByService = (Map)outgoingByAgent.get(senderService);
    	
    	if(outgoingByService == null || outgoingByService.size() == 0)
        	return;

    	messageArray = outgoingByService.values().toArray();

    	for (int i=0; i<messageArray.length; i++){

    		OutboundMessage msg = (OutboundMessage) messageArray[i];
            Long msgId = new Long(msg.getSenderId());
    		String currentMarket = msg.getServerKey().getMarketID();

    		// With an agent set, only messages whose market ID equals it get a simulated reply.
    		if(anAgent != null && !(currentMarket != null && currentMarket.equals(anAgent)))
    			continue;
    		if(AppLogger.isLoggable("Context Manager",Level.CONFIG))
    			log3(Level.CONFIG,"UnrepliedMessages --- Simulo ricezione di una risposta --- msg= "+msg.getClass().getName()+", message="+msg);

    		// Non-reply messages are always answered; reply messages only when the ack tracker
    		// accepts the sender ID.
    		if (!(msg instanceof ReplyMessage) || ackTracker.acknowledge(msgId))  { 
    			trspListener.messageReceived(msg.buildSimulatedReply());
    		}
    	}	
    }

    /*
     * Invia a tutti i servizi presenti di un servserverKey una risposta simulata.
     */
    public synchronized void simulateReplies(String server, String senderService){

      simulateRepliesMatching(server, senderService,null);
    }

    /*
     * Invia a tutti i servizi di un server delle risposte simulate.
     */	
    public synchronized void  simulateServerReplies( String server ) {
    	Map level2;

    	if(((level2=(Map)outgoingByServer.get(server)) == null) ||
    			(level2.size() == 0))
    		return;
    	
    	Iterator serviceIterator = level2.keySet().iterator();
    	
    	while (serviceIterator.hasNext()) {
    		String senderService = (String) serviceIterator.next();
    		simulateReplies(server,senderService);
    	}   
    }

    /*
     * Invia a tutti i server delle risposte simulate.
     */
    public synchronized void simulateAllReplies() {
    	Iterator serverIterator = outgoingByServer.keySet().iterator();

    	while (serverIterator.hasNext()) {
    		String server = (String) serverIterator.next();

    		simulateServerReplies(server);
    	}
    }

    public synchronized void  simulateAcknowledgedReplies(String server, String senderService) {
      simulateAcknowledgedMatching(server,senderService,null);
    }

    public synchronized void simulateAcknowledgedMatching(String server, String senderService,String anAgent){

      Object[] messageArray;
      Map outgoingByAgent = (Map)outgoingByServer.get(server);

      if(outgoingByAgent == null || outgoingByAgent.size() == 0)
        return;

      Map outgoingByService = (Map)outgoingByAgent.get(senderService);

      if(outgoingByService == null || outgoingByService.size() == 0)
        return;

      messageArray = outgoingByService.values().toArray();

      for (int i=0; i<messageArray.length; i++){

        OutboundMessage msg = (OutboundMessage) messageArray[i];
          Long msgId = new Long(msg.getSenderId());
          String currentMarket = msg.getServerKey().getMarketID();

          if(anAgent != null && !(currentMarket != null && currentMarket.equals(anAgent)))
            continue;

          if(AppLogger.isLoggable("Context Manager",Level.CONFIG))
            log3(Level.CONFIG,"UnrepliedMessages --- Simulo ricezione di una risposta --- msg= "+msg.getClass().getName()+", message="+msg);

          // Unlike simulateRepliesMatching, only reply messages the ack tracker accepts are
          // answered here.
          if (msg instanceof ReplyMessage && ackTracker.acknowledge(msgId))  {
            trspListener.messageReceived(msg.buildSimulatedReply());
          }
      }
    }

    /*
     * Invia tutte le risposte simulate.
     */
     public synchronized void flushAllReplies() {
        Iterator it;

        // Replies are simulated before the clear, while the messages are still in the map.
        for (it = outgoingByServer.keySet().iterator(); it.hasNext(); ) {

            String server = (String)it.next();

            simulateServerReplies(server);
        }

        // Diversamente dal metodo simulateAllReplies, pulisce tutto
        // anche se il messaggio non ha avuto risposta.
        outgoingByServer.clear();
        pendingRoutes.clear();
        ackTracker.clear();
    }


    public synchronized  List getPendingList() {
        ArrayList l = new ArrayList();
        
        l.addAll(outgoingByServer.values());

        return l;
    }

    /**
     * Empties both maps and the ack tracker together, so no route outlives its message.
     */
    public synchronized  void clear(){
        outgoingByServer.clear();
        pendingRoutes.clear();
        ackTracker.clear();
    }

}
