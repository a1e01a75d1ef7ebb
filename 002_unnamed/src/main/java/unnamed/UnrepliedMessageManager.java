/*
 * Keeps requests that still await a reply in two indexes: pendingByServer (server, then service
 * id, then message id to ServerResponse) and pendingById (message id to a PendingRequest naming
 * server and service id). Registration adds to both. filterReceived decides whether an incoming
 * message reaches the listener and drops the entry once the reply is complete. The replay and
 * deliver methods push each stored response's error info to the listener as a connection event,
 * asking the ReplyTracker first for InquireErrorResponses. Every public method is synchronized on
 * the instance.
 */
package unnamed;

import it.brilevik.gatemarket.logger.LogData2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class UnrepliedMessageManager {
	private Map pendingByServer;
	private Map pendingById;
	private TrspListener2 trspListener;
	private ReplyTracker replyTracker;
	
	public UnrepliedMessageManager(TrspListener2 trspListener) {
		super();
		this.replyTracker = new ReplyTracker(trspListener);
		this.pendingByServer = new HashMap();
		this.pendingById = new HashMap();
		this.trspListener = trspListener;
	}
	
	private void log(Level level, String message) {
		LogData2.log("Context Manager", level, message + "\n");
	}

	/*
	 * add request to pending statuses
	 */
	private synchronized void registerMessage(String server, ServerResponse resp, boolean isGlobal) {
		// Only responses whose hasError is true are stored; the rest are logged and dropped.
		if (!resp.hasError()) {
			if (LogData2.isLoggable("Context Manager", Level.CONFIG))
				log(Level.CONFIG, "UnrepliedMessages --- sending " + resp.getClass().getName());
			return;
		}
		
		// A null server is only logged here; the entry is still stored under the null key, which
		// HashMap allows.
		if (!isGlobal && server == null) {
			if (LogData2.isLoggable("Context Manager", Level.CONFIG))
				log(Level.CONFIG, "UnrepliedMessages --- !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!Sending message with null server. "+ 
					resp.getClass().getName() + ", "+resp);
		}

		ServiceIdentifier id = resp.getSource();
		
		if (LogData2.isLoggable("Context Manager", Level.CONFIG)) {
			log(Level.CONFIG, "UnrepliedMessages --- sending " +
				resp.getClass().getName() + ", " + resp);
		}	

		/*
		 * add to pending messages
		 */
		Long messageId = new Long(resp.getMessageId());
		String svcid = id.getServiceID();

		Map byUser = (Map)pendingByServer.get(server);
		
		if (byUser == null) {
			byUser = new HashMap();
			pendingByServer.put(server, byUser);
		}
		
		Map byMsgId = (Map)byUser.get(svcid);
		
		if (byMsgId == null) {
			byMsgId = new HashMap();
			byUser.put(svcid, byMsgId);
		}
		
		// A message id already stored for this server and service id is left as it was.
		if (!byMsgId.containsKey(messageId)) {
			byMsgId.put(messageId, resp);
			
			PendingRequest p = new PendingRequest();
			p.server = server;
			p.userName = svcid;
			
			pendingById.put(messageId, p);
		}
	}
	
	// Methods for registrations declared without server requirement
	public synchronized void registerWithoutServer(ServerResponse resp, boolean b) {
		// Registrations without a server land under the null server key.
		registerMessage(null, resp,  true);
	}
	
	// Methods for registrations declared within server requirement
	public synchronized void registerForServer(String server, ServerResponse resp) {
		registerMessage(server, resp,  false);
	}
	

	/*
	 * called when complete reply received, returns true if Listener is informed, false if not
	 * to be informed
	 */
	public synchronized boolean filterReceived(SenderMessage msg) {
		// These three kinds skip the pending bookkeeping and always reach the listener.
		if (msg instanceof AbstractExtendedResponse) {
			return true; // always send
		}
		else if (msg instanceof ServerEventMessage) {
			return true; // always send
		}
		else if (msg instanceof PingMessage) {
			return true; // always send
		}
		Long messageId = new Long(msg.getSenderMessageID());
		if (LogData2.isLoggable("Context Manager", Level.CONFIG)) {
			log(Level.CONFIG, "UnrepliedMessages --- received " +
				msg.getClass().getName() + 
				", senderId="+msg.getSenderMessageID()+", " + msg);
		}		
		PendingRequest p = (PendingRequest)pendingById.get(messageId);
		
		// For an unknown id, only a ServerNameMessage gets through.
		if (p == null) {
			if (msg instanceof ServerNameMessage) {
				return true;
			}
			if (LogData2.isLoggable("Context Manager", Level.CONFIG)) {
				log(Level.CONFIG,"UnrepliedMessages --- Attenzione!!!!!!!!!!!!!!!!!!!! p == null, msg= " + 
					msg.getClass().getName() + ", message="+msg);
			}
			return false;
		}
		
		if (msg instanceof InquiryMessage) {
			InquiryMessage im = (InquiryMessage)msg;
			
			// An inquiry the tracker accepts with a positive result informs the listener and keeps
			// the entry; a negative result falls through and ends it.
			if (!replyTracker.acceptResponse(im)) {
				return false; // do not Inform
			}
			
			if (im.getResult()) 
				return true; // Inform, keeps pending data
		}
		else if (msg instanceof DataMessage) {
			DataMessage im = (DataMessage)msg;
			
			if (!replyTracker.acceptPart(im)) {
				return false; // do not Inform
			}
			
			// Only the last accepted data part ends the entry; earlier parts inform the listener
			// and keep it.
			if (!im.isLastOne()) {
				return true; // Inform, keeps pending data until the last part
			}
		}
		
		/*
		 * Removes from pending.
		 */
		
		pendingById.remove(messageId);
		// pendingById has already dropped the id, so when the server or service map is missing,
		// the entry is gone from that index and false is returned.
		Map byServer = (Map)pendingByServer.get(p.server);
		
		if (byServer == null) {
			// not pending on this context.
			return false;
		}
		
		Map byUser = (Map)byServer.get(p.userName);
		
		if (byUser == null) {
			// not pending on this context.
			return false;
		}

		// Emptied inner maps stay in place. Example: id 42 stored under server A and service u,
		// then answered by an accepted InquiryMessage with a false result, leaves both indexes
		// without 42 and returns true.
		byUser.remove(messageId);
		return true;
	}
	
	public synchronized void replayReplies(String context, String userName, String marketID) {
		Map byUser = (Map)pendingByServer.get(context);
		
		if (byUser == null || byUser.size() == 0) {
			return;
		}
		
		Map byMsgId = (Map)byUser.get(userName);
		
		if (byMsgId == null || byMsgId.size() == 0) {
			return;
		}

		// Iterates over a copy of the stored values; nothing is removed here, so replaying twice
		// delivers twice.
		Object []arr = byMsgId.values().toArray();
		
		for (int i = 0; i < arr.length; i++) {
			ServerResponse sr = (ServerResponse)arr[i];
			Long messageId = new Long(sr.getMessageId());
			String id = sr.getSource().getMarketID();
		
			// A null marketID matches every response; otherwise a response matches only if its
			// source's market id is equal.
			if (marketID==null ||
			   (id!=null && id.equals(marketID))) {
				if (LogData2.isLoggable("Context Manager", Level.CONFIG)) {
					log(Level.CONFIG,"UnrepliedMessages --- Simulo ricezione di una risposta --- msg= " + 
						sr.getClass().getName() + ", message="+sr);
				}
				
				// Any other response type is always replayed; an InquireErrorResponse only when
				// the tracker releases its id.
				if (sr instanceof InquireErrorResponse == false || replyTracker.release(messageId)) {
					trspListener.onConnectionEvent(sr.getErrorInfo());
				}
			}
		}
	}
	
	public synchronized void replayRepliesForChannel(String context, String userName) {
		replayReplies(context, userName, null);
	}
	
	/**
	 * Replays the pending replies of every user of the given server.
	 */
	public synchronized void clearServer(String context) {
		Map byUser = (Map)pendingByServer.get(context);
		
		if (byUser == null || byUser.size() == 0) {
			return;
		}
		
		Set s = byUser.keySet();
		java.util.Iterator i = s.iterator();
		
		while (i.hasNext()) {
			String userName = (String)i.next();
			replayRepliesForChannel(context, userName);
		}
	}
	
	/**
	 * Replays every server but keeps all entries; flushAndClear does the same and then empties
	 * everything.
	 */
	public synchronized void flushAllServers() {
		Set keys = pendingByServer.keySet();
		java.util.Iterator it = keys.iterator();
		
		while (it.hasNext()) {
			String context = (String)it.next();
			clearServer(context);
		}
	}
	
	
	/**
	 * Do not remove message from store
	 */
	public synchronized void deliverReplies(String context, String userName) {
		deliverRepliesFiltered(context, userName, null);
	}
	

	/**
	 * Do not remove message from store
	 */
	public synchronized void deliverRepliesFiltered(String context, String userName, String marketId) {
		Map byUser = (Map)pendingByServer.get(context);
		
		if (byUser == null || byUser.size() == 0) {
			return;
		}
		
		Map byMsgId = (Map)byUser.get(userName);
		
		if (byMsgId == null || byMsgId.size() == 0) {
			return;
		}

		
		Object []arr = byMsgId.values().toArray();
		
		for (int i = 0; i < arr.length; i++) {
			// Unlike replayReplies, only InquireErrorResponses released by the tracker are
			// delivered here; a response of any other type is skipped.
			ServerResponse sr = (ServerResponse)arr[i];
			Long messageId = new Long(sr.getMessageId());
			String id = sr.getSource().getMarketID();
		
			if (marketId==null ||
			   (id!=null && id.equals(marketId))) {
				if (LogData2.isLoggable("Context Manager", Level.CONFIG)) {
					log(Level.CONFIG,"UnrepliedMessages --- Simulo ricezione di una risposta --- msg= " + 
						sr.getClass().getName() + ", message="+sr);
				}
				// Do not remove message from store
				if (sr instanceof InquireErrorResponse && replyTracker.release(messageId)) {
					trspListener.onConnectionEvent(sr.getErrorInfo());
				}
			}
		}
	}
	
	public synchronized void flushAndClear() {
		Set keys = pendingByServer.keySet();
		java.util.Iterator it = keys.iterator();
		
		while (it.hasNext()) {
			String context = (String)it.next();
			clearServer(context);
		}
		
		// Both indexes and the reply tracker are emptied together once every server is replayed.
		clear();
	}
	
	/**
	 * Returns the pending messages grouped by server.
	 */
	public synchronized List listPending() {
		// The list is new, but its elements are the live per-server maps.
		ArrayList ret = new ArrayList();
		
		ret.addAll(pendingByServer.values());
		return ret;
	}

	/**
	 * Empties both indexes and the reply tracker in one synchronized step.
	 */
	public synchronized void clear() {
		pendingByServer.clear();
		pendingById.clear();
		replyTracker.clear();
	}
	
}
