/*
 * Keeps every sent context message that expects a reply until its reply comes back. Messages are
 * filed by market ID, then service ID, then message ID, with a reverse index from message ID to
 * its market and service. sendingMessage fills both structures. receivedMessage uses the reverse
 * index to decide whether an incoming listener message reaches the client, and drops the entry
 * once the reply is complete, passing inquire replies through InquireCache first. The stateChanged
 * and inquireStateChanged methods fake replies by handing each pending message's reply template to
 * the TrspListener. Every public method except the constructor is synchronized on this object.
 */
package it.brilevik.gatemarket.server.impl;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.ContextMessageSend;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextChangeStateNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextLoginNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireNotify;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextSubscribeData;
import it.brilevik.gatemarket.messages.contextlistenermessages.subscribe.ContextSubscribeStatus;
import it.brilevik.gatemarket.messages.contextmessages.ContextInquireMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.market.TrspListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class UnrepliedMessages
{
    /**
     * Market ID to a map of service ID to a map of Long message ID to the ContextMessageSend;
     * all-markets sends are filed under the null market key, which HashMap accepts.
     */
    private Map sentMessage;
    /**
     * Long message ID to the Pair holding its market and service, so receivedMessage can find the
     * nested entry from the sender message ID alone; the key carries no market, so the same ID
     * sent to two markets leaves only the later market here.
     */
    private Map ids;
    private TrspListener trspListener;
    private InquireCache inquireCache;
    
    public UnrepliedMessages(TrspListener trspListener)
    {
        inquireCache = new InquireCache(trspListener);
        sentMessage = new HashMap();
        ids = new HashMap();
        this.trspListener = trspListener;
    }

    /**
     * Appends a newline and logs under the Context Manager category; callers test isLoggable first
     * so message strings are built only when CONFIG is enabled.
     */
    private void writeLog(Level level, String s)
    {
        AppLogger.log("Context Manager", level, s + "\n");
    }

    /**
     * Messages without a reply are only logged and never stored; with allMarkets false, a null
     * marketID is logged as a warning but still stored under the null key.
     */
    synchronized private void sendingMessage(String marketID, ContextMessageSend cms, boolean allMarkets)
    {
        if(!cms.hasReply())
        {
            if(AppLogger.isLoggable("Context Manager", Level.CONFIG))
                writeLog(Level.CONFIG, "UnrepliedMessages --- sending " + cms.getClass().getName());
            return;
        } else
        {
            if(!allMarkets && marketID == null && AppLogger.isLoggable("Context Manager", Level.CONFIG))
                writeLog(Level.CONFIG, 
						"UnrepliedMessages --- !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!Sending message with null server. " + 
						cms.getClass().getName() + ", " + cms);
            Delivery delivery = cms.getDelivery();
            if(AppLogger.isLoggable("Context Manager", Level.CONFIG))
                writeLog(Level.CONFIG, 
						"UnrepliedMessages --- sending " + cms.getClass().getName() + ", " + cms);
            Long sentMessageID = new Long(cms.getMessageID());
            String serviceID = delivery.getServiceID();
            
            // Nested maps are created on first use for each market and service and are not removed
            // when emptied; only clear and closed discard them.
            Map sentServiceMessage = (Map)sentMessage.get(marketID);
            if(sentServiceMessage == null)
            {
            	sentServiceMessage = new HashMap();
            	sentMessage.put(marketID, sentServiceMessage);
            }

            Map serviceSentMessage = (Map)sentServiceMessage.get(serviceID);
            if(serviceSentMessage == null)
            {
            	serviceSentMessage = new HashMap();
                sentServiceMessage.put(serviceID, serviceSentMessage);
            }
            
            // A message ID already pending for this market and service keeps its first message;
            // the duplicate replaces neither the stored message nor the index entry.
            if(!serviceSentMessage.containsKey(sentMessageID))
            {
            	serviceSentMessage.put(sentMessageID, cms);
                Pair p = new Pair();
                p.server = marketID;
                p.service = serviceID;
                ids.put(sentMessageID, p);
            }
            
            return;
        }
    }
    
    /**
     * Files the message under the null market key, with allMarkets forced to true so the
     * null-server warning is not logged.
     */
    public synchronized void sendingMessage(ContextMessageSend cms, boolean allMarkets)
    {
    	sendingMessage(null, cms, true);
    }
    
    public synchronized void sendingMessage(String marketID, ContextMessageSend cms)
    {
    	sendingMessage(marketID, cms, false);
    }

    /***************************************************************************
	 * @param s
	 * @return true se da inviare al cliente, false altrimenti
	 ***********************************************************************************/
	public synchronized boolean receivedMessage(ContextListenerMessage s)
	{
		// Subscription data, state-change and subscription-status messages are always forwarded
		// and never matched against pending entries.
		if (s instanceof ContextSubscribeData)
			return true;
		if (s instanceof ContextChangeStateNotify)
			return true;
		if (s instanceof ContextSubscribeStatus)
			return true;

		Long id = new Long(s.getSenderMessageID());

		if (AppLogger.isLoggable("Context Manager", Level.CONFIG))
			writeLog(Level.CONFIG, "UnrepliedMessages --- received " + 
		       	s.getClass().getName() + ", senderId=" + s.getSenderMessageID() + ", " + s);

		Pair sendInfo = (Pair) ids.get(id);

		// An unknown sender ID means no tracked request: login notifies are still forwarded,
		// anything else is logged and withheld.
		if (sendInfo == null)
		{
			if (s instanceof ContextLoginNotify)
				return true;
			if (AppLogger.isLoggable("Context Manager", Level.CONFIG))
				writeLog(Level.CONFIG, "UnrepliedMessages --- Attenzione!!!!!!!!!!!!!!!!!!!! p == null, msg= " +
							s.getClass().getName() + ", message=" + s);
			return false;
		}

		/***
		 * 
		 * Return Values and Sent Message Removing
		 * 1) Inquire Notify:
		 * if inquireCache.inquireNotify=false -> return false
		 * if inquireCache.inquireNotify=true -> remove if !getResult(), goto @@@
		 * 
		 * 2) Inquire Data:
		 * if inquireCache.inquireData=false -> return false
		 * if inquireCache.inquireData=true -> remove if isLastOne, goto @@@
		 * 
		 * 3) @@@
		 * Return true
		 */
		if (s instanceof ContextInquireNotify)
		{
			// When an inquire reply returns true early, the entry stays pending, so later data
			// messages with the same sender ID still find the Pair.
			ContextInquireNotify cin = (ContextInquireNotify)s;
			if (!inquireCache.inquireNotify(cin))
				return false;
			if (cin.getResult())
				return true;
		}
		else if (s instanceof ContextInquireData)
		{
			ContextInquireData cid = (ContextInquireData)s;
			if (!inquireCache.inquireData(cid))
				return false;
			if (!cid.isLastOne())
				return true;
		}

		/*** @@@
		*
		* Removing from sentService 
		*/
		ids.remove(id);
		// The index entry is already gone here, so a missing market or service map withholds the
		// reply with nothing left to match it.
		Map sentServiceMessage = (Map)sentMessage.get(sendInfo.server);
		if(sentServiceMessage == null)
			return false;
		Map serviceSentMessage = (Map)sentServiceMessage.get(sendInfo.service);
		if(serviceSentMessage == null)
			return false;
		// The emptied service map stays in place; stateChanged skips it through its size check.
		serviceSentMessage.remove(id);

		return true;
	}

    /**
     * Fakes a reply for each pending message of one market and service, optionally narrowed by
     * mID; entries are not removed here, only when a reply reaches receivedMessage or on clear and
     * closed.
     */
    synchronized public void stateChanged(String server, String service, String mID) {
        Map sentServiceMessage = (Map)sentMessage.get(server);
        if(sentServiceMessage == null || sentServiceMessage.size() == 0)
            return;
        Map serviceSentMessage = (Map)sentServiceMessage.get(service);
        if(serviceSentMessage == null || serviceSentMessage.size() == 0)
            return;

        // Iterates a snapshot array, so the service map can change while faked replies are
        // delivered without breaking the loop.
        Object msgs[] = serviceSentMessage.values().toArray();
        for(int i = 0; i < msgs.length; i++) {
            ContextMessageSend msg = (ContextMessageSend)msgs[i];
            Long msgID = new Long(msg.getMessageID());
            String msgMarketID = msg.getDelivery().getMarketID();
            // A null mID takes every message; otherwise messages whose delivery market ID is null
            // or differs are skipped, e.g. mID "M1" skips one delivered to "M2".
            if (mID != null && (msgMarketID == null || !msgMarketID.equals(mID)))
            	continue;
            if (AppLogger.isLoggable("Context Manager", Level.CONFIG))
                writeLog(Level.CONFIG, 
					"UnrepliedMessages --- Simulo ricezione di una risposta --- msg= " + msg.getClass().getName() + ", message=" + msg);
            
            // Inquire messages get a faked reply only when inquireCache.clear returns true for
            // their ID; any other message always gets one.
            if ((msg instanceof ContextInquireMessage) &&
                !inquireCache.clear(msgID) )
            	{
            		continue;
            	}
            	
            trspListener.received(msg.getReplyTemplate());
        }
    }

    synchronized public void stateChanged(String server, String service) {
    	stateChanged(server, service, null);
    }

    synchronized public void stateChanged(String server) {
        Map sentServiceMessage = (Map)sentMessage.get(server);
        if(sentServiceMessage == null || sentServiceMessage.size() == 0)
            return;
        for(Iterator i = sentServiceMessage.keySet().iterator(); i.hasNext();)
        {
            String service = (String)i.next();
            stateChanged(server, service);
        }
    }

    synchronized public void stateChanged() {
		Set server = sentMessage.keySet();
        for(Iterator i = server.iterator(); i.hasNext();) {
            String s = (String)i.next();
            stateChanged(s);
        }
    }

    synchronized public void inquireStateChanged(String server, String service) {
    	inquireStateChanged(server, service, null);
    }

	/**
	 * Like the three-argument stateChanged but only for inquire messages: others are skipped, and
	 * an inquire message is answered only when inquireCache.clear returns true.
	 */
	synchronized public void inquireStateChanged(String server, String service, String mID) {
		Map sentServiceMessage = (Map)sentMessage.get(server);
        if(sentServiceMessage == null || sentServiceMessage.size() == 0)
            return;
        Map serviceSentMessage = (Map)sentServiceMessage.get(service);
        if(serviceSentMessage == null || serviceSentMessage.size() == 0)
            return;

        Object msgs[] = serviceSentMessage.values().toArray();
        for(int i = 0; i < msgs.length; i++)
        {
            ContextMessageSend msg = (ContextMessageSend)msgs[i];
            Long msgID = new Long(msg.getMessageID());
            String msgMarketID = msg.getDelivery().getMarketID();
            if (mID != null && (msgMarketID == null || !msgMarketID.equals(mID)))
            	continue;
            if(AppLogger.isLoggable("Context Manager", Level.CONFIG))
                writeLog(Level.CONFIG, "UnrepliedMessages --- Simulo ricezione di una risposta --- msg= " + 
					msg.getClass().getName() + ", message=" + msg);
            
            if ((msg instanceof ContextInquireMessage) &&
            	inquireCache.clear(msgID))
            	{
            		trspListener.received(msg.getReplyTemplate());
            	}
        }
	}

    /**
     * Simulates replies for every pending message, then drops the market maps, the reverse ID
     * index and the inquire cache.
     */
    synchronized public void closed() {
        Set server = sentMessage.keySet();
        for(Iterator i = server.iterator(); i.hasNext();)
        {
            String s = (String)i.next();
            stateChanged(s);
        }

        // Clearing must follow the loop, because stateChanged reads sentMessage to find the
        // messages to answer.
        sentMessage.clear();
        ids.clear();
		inquireCache.clear();
    }

	/**
	 * Each list element is one market's service-level map as held here, not an individual message.
	 */
	synchronized public List getUnrepliedMessages()
    {
        ArrayList list = new ArrayList();
		list.addAll(sentMessage.values());
        return list;
    }

    /**
     * Same cleanup as closed but without faking any replies.
     */
    synchronized public void clear()
    {
        sentMessage.clear();
        ids.clear();
		inquireCache.clear();
    }
}
