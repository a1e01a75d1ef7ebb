/*
 * Gathers the data messages of a successful inquiry into one list, keyed by the sender message ID.
 * A successful ContextInquireNotify opens the list, and each ContextInquireData is appended to it.
 * The data marked last hands the whole list to the listener and marks the ID as notifying. Both
 * methods return false when the message was absorbed into a cached list and true otherwise.
 */
package it.brilevik.gatemarket.server.util;

import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireData;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.ContextInquireNotify;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageCache {

	private MessageCacheListener listener;
	private Map inquires = null;
	/**
	 * IDs whose list has been delivered; a new notify for one of these IDs is not cached.
	 */
	private Set notifying = null;
	
	public MessageCache(MessageCacheListener listener){
		this.listener = listener;
		this.inquires = new HashMap();
		this.notifying = new HashSet();
	}

	public boolean inquireNotify(ContextInquireNotify notify){
		if(notify.getResult()){
			long lo = notify.getSenderMessageID();
			Long key = new Long(lo);
			if(this.notifying.contains(key))
				return true;
			List l = new LinkedList();
			l.add(notify);
			// A repeated notify for the same ID replaces the earlier list.
			inquires.put(key, l);
		}else
			return true;
		
		
		return false;
	}
	
	
	public boolean inquireData(ContextInquireData data){
		long lo = data.getSenderMessageID();
		Long key = new Long(lo);
		List list = (List) this.inquires.get(new Long(lo));
		if(list!=null){
			list.add(data);
			if(data.isLastOne()){
				inquires.remove(key);
				this.notifying.add(key);
				// The list is cleared right after the callback, so a listener must copy it to keep
				// its contents.
				this.listener.received(list);
				list.clear();
			}
			return false;
		}else{
			if(data.isLastOne())
				this.notifying.remove(key);
		}
		return true;
	}
	
	public boolean clear(Long messageId){
		if(this.notifying.contains(messageId))
			return false;
		List list = (List) this.inquires.remove(messageId);
		if(list!=null)
			list.clear();
		return true;
	}
	
	public void clear(){
		Iterator iter = this.inquires.values().iterator();
		while(iter.hasNext()){
			List list = (List)iter.next();
			if(list!=null)
				list.clear();
		}
		inquires.clear();
		notifying.clear();
	}
	
	
}
