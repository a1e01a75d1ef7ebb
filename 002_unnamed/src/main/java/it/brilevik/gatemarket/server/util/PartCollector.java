package it.brilevik.gatemarket.server.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DataMessage;
import unnamed.InquiryMessage;

/**
 * receives InquiryMessage heads and DataMessage parts. when the data
 * message is complete, it fires an event.
 */
public class PartCollector {
	private CompleteListener listener;
	
	// the incomplete messages (identified by their id) that are being received
	private Map pending;
	
	// the messages for which we received the last part
	private Set completedIds;
	
	public PartCollector(CompleteListener listener) {
		this.listener = listener;
		pending = new HashMap();
		completedIds = new HashSet();
	}
	
	/**
	 * Returns true when the head is ignored: a false result, or an id already completed. Otherwise
	 * it starts a new pending list with the head first, replacing any list pending under the same
	 * id.
	 */
	public boolean acceptHead(InquiryMessage head) {
		// ignore messages with result = false
		if (!head.getResult())
			return true;
		
		long id = head.getSenderMessageID();
		Long idLong = new Long(id);
		
		// if this id has already been collected, ignore it
		if (completedIds.contains(idLong))
			return true;
		
		List msgList = new LinkedList();
		msgList.add(head);
		pending.put(idLong, msgList);
		return false;
	}
	
	/**
	 * Returns true when no head is pending for the id. A part for a completed id is ignored, and a
	 * last part clears that id so a later head with it is collected again.
	 */
	public boolean acceptPart(DataMessage part) {
		long id = part.getSenderMessageID();
		Long idLong = new Long(id);
		
		List msgList = (List) pending.get(new Long(id));
		if (msgList != null) {
			msgList.add(part);
			
			if (part.isLastOne()) {
				pending.remove(idLong);
				
				// store the id of this message so if the client tries again
				// they can be ignored
				completedIds.add(idLong);
				
				// fire the event
				listener.onComplete(msgList);
				
				// empty our list after the listener has been notified
				msgList.clear();
			}
			return false;
		}
		else {
			// a last part with no pending head clears the completed id
			if (part.isLastOne())
				completedIds.remove(idLong);
			return true;
		}
	}
	
	/**
	 * Returns false only for ids already completed; any pending parts are dropped, and true is
	 * returned even when nothing was pending.
	 */
	public boolean discard(Long senderMessageID) {
		if (completedIds.contains(senderMessageID))
			return false;
		
		List msgList = (List) pending.remove(senderMessageID);
		if (msgList != null)
			msgList.clear();
		return true;
	}
	
	public void clear() {
		List currentList;
		Iterator i = pending.values().iterator();
		while (i.hasNext()) {
			currentList = (List) i.next();
			if (currentList != null)
				currentList.clear();
		}
		pending.clear();
		completedIds.clear();
	}
}
