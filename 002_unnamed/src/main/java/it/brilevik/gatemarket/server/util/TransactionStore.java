/*
 * Tracks a transaction ID per string key, a lock flag per key, and a queue of submit messages
 * waiting on each key. isTransactionIdLocked locks a key when it hands out its ID, and
 * putTransaction locks the key when it stores one. While a key is locked, further submits can be
 * queued with addPendingSubmitMessage. unLock releases the key and sends the oldest queued submit
 * through the Trsp. Every public method except getTransactionID synchronizes on the store.
 */
package it.brilevik.gatemarket.server.util;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.market.Trsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class TransactionStore{
	
	/**
	 * Maps each key to a long[] holder; element 0 is the transaction ID.
	 */
	private Map mapOfTransaction;
	/**
	 * Keys currently locked; being a List, it checks membership with contains.
	 */
	private List listOfLockedKey;
	/**
	 * Maps each key to a FIFO list of GenericMessage waiting for that key. It is guarded only by
	 * the synchronized methods.
	 */
	private Map mapOfSubmitMessage;
	private Trsp trsp;
	
	private static boolean debug = false;

	public TransactionStore(Trsp trsp) {
		this.mapOfTransaction = Collections.synchronizedMap(new HashMap());
		this.listOfLockedKey = Collections.synchronizedList(new ArrayList());
		this.mapOfSubmitMessage = new HashMap();
		this.trsp=trsp;
	}

	public synchronized void putTransaction(String key, long[] tranId, long messageId) {

		// Storing an ID also locks the key at once, so the next isTransactionIdLocked call for it
		// reports locked.
		this.listOfLockedKey.add(key);
		this.mapOfTransaction.put(key, tranId);
		
		if(debug)System.out.println("messageID <"+messageId+">\ttransactionID <"+tranId[0]+"> stored");
		
	}
	
	/**
	 * Il metodo ritorna <code>true</code> se la chiave e' bloccata, il transactionID rimane correttamente settato.
	 */
	public synchronized boolean isTransactionIdLocked(String key, long messageId, String marketName, long[] transactionId) {

		boolean pLog = AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.FINER);
		boolean pContLog = AppLogger.isLoggable("Context Server", Level.FINER);
		// The ID is written to transactionId[0], so callers must pass an array of length at least
		// one. A locked key returns true with its stored ID, or -1 if none is stored. A stored,
		// unlocked key is locked and returns false with its ID. An unknown key returns false with
		// -1.
		long[] ts = (long[])this.mapOfTransaction.get(key);
		
		if(this.listOfLockedKey.contains(key)) {
			
			if(ts==null) ts = new long[]{-1};
			
			if(debug)System.out.println("messageID <"+messageId+">\ttransactionID <"+(ts[0])+">\tkey <"+key+"> locked");

			String s = null;
			
			// The same text is logged at CONFIG level to the default logger and to the "Context
			// Server" logger, each only when FINER is loggable there.
			if(pLog || pContLog){
				
					s=new StringBuffer().append("Submit get transaction id\tmarket: ").
									append(marketName).append("\n").
									append("message id: ").
									append("(").
				                    append(messageId).
				                    append(")").append("\n").
									append("key: ").append(key).append("\n").
									append("transactionID: ").
									append(ts[0]).
									append(" (LOCKED)").append("\n").toString();
				
			}
			
			if(pLog){
				
				LogRecord lr = new LogRecord(Level.CONFIG, s);
				
				AppLogger.log(AppLogger.defaultLoggerName, lr);
				
			}
			
			if(pContLog){
				
				LogRecord lr = new LogRecord(Level.CONFIG, s);
				
				AppLogger.log("Context Server", lr);
				
			}
			
			transactionId[0] = ts[0];
			
			return true;

		} else if(ts!=null) {
			
			// Handing out the ID locks the key, so another call for the same key returns true
			// until unLock.
			this.listOfLockedKey.add(key);
			
			transactionId[0] = ts[0];
						
			if(debug)System.out.println("messageID <"+messageId+">\ttransactionID <"+(ts[0])+">\tkey <"+key+"> avaiable");
						
		} else {
			
			transactionId[0] = -1;

			if(debug)System.out.println("messageID <"+messageId+">\ttransactionID <"+(transactionId[0])+">\tkey <"+key+"> not avaiable");
				
		}
		
		String s = null;
		
		if(pLog || pContLog){
		
			// -1 marks "not available", so a stored ID of -1 is logged with the "not available"
			// text too.
			if(transactionId[0]!=-1)
			
				s = new StringBuffer().append("Submit get transaction id\tmarket: ").
									  append(marketName).append("\n").
									  append("message id: ").
									  append("(").
									  append(messageId).
									  append(")").append("\n").
									  append("key: ").append(key).append("\n").
									  append("transactionID: ").
									  append(ts[0]).
									  append(" (UNLOCKED)").append("\n").
									  toString();
			
			else
				
				s = new StringBuffer().append("Submit get transaction id\tmarket: ").
									  append(marketName).append("\n").
									  append("message id: ").
									  append("(").
									  append(messageId).
									  append(")").append("\n").
									  append("key: ").append(key).append("\n").
									  append("transactionID is not available").append("\n").toString();
			
		}
		
		if(pLog){
			
			LogRecord lr = new LogRecord(Level.CONFIG, s);
			
			AppLogger.log(AppLogger.defaultLoggerName, lr);
			
		}
		
		if(pContLog){
			
			LogRecord lr = new LogRecord(Level.CONFIG, s);
			
			AppLogger.log("Context Server", lr);
			
		}
		
		return false;
		
	}

	public synchronized boolean unLock(String key) {
		
			
			// The key is released first and stays released even if sending the pending submit
			// fails.
			boolean isRemoved = this.listOfLockedKey.remove(key);
			
			GenericMessage gm = this.getFirstSubmit(key);
			
			try{
			
				if(gm!=null){
					
					if(debug)System.out.println("submit pending messageID <"+gm.getMessageID()+"> unlocked");
					
					this.trsp.send(gm);
					
				}else if(debug)System.out.println("no pending submit");
			
			}catch(TrspException e){
				
				List list = (List)this.mapOfSubmitMessage.get(key);
				if(list==null){
					list = new LinkedList();
					this.mapOfSubmitMessage.put(key, list);
				}
				// A failed send puts the message back at the head of its queue to keep the order,
				// and the method returns false.
				list.add(0, gm);
				
				LogRecord lr = new LogRecord(Level.WARNING, "submit pending messageID <"+gm.getMessageID()+"> not sent");
				lr.setThrown(e);
				AppLogger.log(AppLogger.defaultLoggerName, lr);
				
				return false;
				
			}
			
			// True only if the key was locked before the call.
			return isRemoved;
			
		
	}
	
	public synchronized long[] remove(String key) {
		
			// Returns the removed ID holder, or null; pending submits for the key are left in
			// place.
			long[] ts = (long[])this.mapOfTransaction.remove(key);
			this.listOfLockedKey.remove(key);
			return ts;
	}

	public synchronized void clear() {

		this.mapOfTransaction.clear();
		this.listOfLockedKey.clear();
		// Wakes one thread waiting on this store's monitor; pending submits are not cleared.
		this.notify();
		
	}

	public synchronized boolean isAvailable(String key) {
		
		return this.mapOfTransaction.containsKey(key);
		
	}

	public synchronized void lock(String key) {

		if(!this.listOfLockedKey.contains(key))
			this.listOfLockedKey.add(key);
		
	}

	public synchronized boolean isLocked(String key) {

		return this.listOfLockedKey.contains(key);
		
	}

	public synchronized boolean add(String key, long[] transactionId) {
		
		// Only a new key is added, and unlike putTransaction it is not locked.
		if(!this.mapOfTransaction.containsKey(key)){
			
			this.mapOfTransaction.put(key, transactionId);
			
			return true;
			
		}else
			
			return false;
		
	}

	public long[] getTransactionID(String key) {
		
		// Not synchronized; it relies on the synchronized map for this single read.
		return (long[])this.mapOfTransaction.get(key);
	}

	public synchronized void addPendingSubmitMessage(String key, GenericMessage gm) {

		List list = (List)this.mapOfSubmitMessage.get(key);

		if(list==null){

			list = new LinkedList();

			this.mapOfSubmitMessage.put(key, list);

		}

		if(debug)System.out.println("adding message to list of pending message");
		
		list.add(gm);

	}

	private synchronized GenericMessage getFirstSubmit(String key) {

		List list = (List)this.mapOfSubmitMessage.get(key);

		if(list!=null){

			GenericMessage gm = (GenericMessage) list.remove(0);

			// Empty queues are dropped, so the map holds only keys with waiting submits unless a
			// failed send puts one back.
			if(list.isEmpty())

				this.mapOfSubmitMessage.remove(key);

			return gm;

		}

		return null;

	}

	public synchronized boolean areTherePendingSubmit(String key) {

		List list = (List)this.mapOfSubmitMessage.get(key);

		if(list!=null){

			// A queue is dropped when emptied, so any list found here normally holds at least one
			// submit.
			return !list.isEmpty();
		}

		return false;
	}
}
