package it.brilevik.gatemarket.server.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.BaseMessage;
import unnamed.InitErrorEvent;
import unnamed.Trsp2;

/**
 * Keeps transaction ids and locked keys per key, and queues messages that wait for a key to be
 * unlocked. Each unlock sends at most one queued message.
 */
public class TransactionLocks {
	private Map transactionIds = Collections.synchronizedMap(new HashMap());
	private List lockedKeys = Collections.synchronizedList(new ArrayList()); 
	private static boolean debug = false; 
	
	// coda dei messaggi pendenti
	private Map pendingMessages;
	
	private Trsp2 sender;
	
	public TransactionLocks(Trsp2 sender) {
		pendingMessages = new HashMap();
		this.sender = sender;
	}

	/**
	 * Locks the key at once. The list allows duplicates, and remove takes out one entry, so
	 * storing the same key twice needs two unlocks.
	 */
	public synchronized void storeTransaction(String key, long[] value, long sender) {
		lockedKeys.add(key);
		transactionIds.put(key, value);
		if(debug) {
			System.out.println("messageID <" + sender +">\ttransactionID <" + value[0] + "> stored");
		}
	}
	
	/**
	 * Permette di lockare la chiave
	 * @param key la chiave
	 * @param sender l'id del messaggio (nel caso di debug e di log)
	 * @param marketName il nome del mercato (nel caso di LogFile)
	 * @param ids l'id restituito della transazione ( se -1 non disponibile)
	 * @return vero se la chiave era gia' lockata
	 */
	public synchronized boolean acquire(String key, long sender, String marketName, long[] ids) {
		// variabili per il log
		String marketLog = marketName;
		String messageIDLog = "("+ sender +")";
		String typeLog = "";
		
		// determino quale log con leggere (default o context)
		boolean hasDefaultLoggerFiner = AppLogger.isLoggable(AppLogger.defaultLoggerName, Level.FINER);
		boolean hasContextLoggerFiner = AppLogger.isLoggable("Context Server", Level.FINER);
		
		LogRecord record;
		
		long[] ids1 = (long[])transactionIds.get(key);
		
				
		// se la chiave e' presente tra le lockedKeys
		if (lockedKeys.contains(key)) {
			if(ids1 == null)
				ids1 = new long[] {-1};
			if(debug)
				System.out.println("messageID <" + sender+">\ttransactionID <" + ids1[0] + ">\tkey <" + key + "> locked");
			typeLog = "(LOCKED)";
			String messageTransactionID = null;
			
			// Both log levels are tested for FINER, but records are published at CONFIG.
			if(hasDefaultLoggerFiner || hasContextLoggerFiner)
				messageTransactionID = "Submit get transaction id" + "\t" + "market:" +" " +marketLog + "\n" + "message id: " +messageIDLog +"\n" + "key: " +key +"\n"+"transactionID:" + " " + ids1[0] + " " + typeLog +"\n";
			
			if(hasDefaultLoggerFiner) {
				record = new LogRecord(Level.CONFIG, messageTransactionID);
				AppLogger.publish(AppLogger.defaultLoggerName, record);
			}
			
			if(hasContextLoggerFiner) {
				AppLogger.publish("Context Server", new LogRecord(Level.CONFIG, messageTransactionID));
			}
			
			
			// imposto il transactionID
			ids[0] = ids1[0];			
			
			return true;
		} else {
			// se la transactionId e' presente per la chiave key 
			if(ids1 != null) {
				
				// inserisco la chiave tra le lockedKeys 
				lockedKeys.add(key);
				
				// imposto il transactionID
				ids[0] = ids1[0];
				if(debug)
					System.out.println("messageID <" + sender+">\ttransactionID <" + ids1[0] + ">\tkey <" + key + "> avaiable");
			} else {
				ids[0] = -1;
				if(debug)
					System.out.println("messageID <" + sender +">\ttransactionID <" + ids[0] + ">\tkey <" + key + "> not avaiable");
			}	
		
			String messageTransactionID = null;
			
			if(hasDefaultLoggerFiner || hasContextLoggerFiner) {
				if(ids[0] != -1)
					messageTransactionID = "Submit get transaction id" + "\t" + "market:" +" " +marketLog + "\n" + "message id: " +messageIDLog +"\n" + "key: " +key +"\n"+"transactionID:" + " " + ids1[0] + " " + "(UNLOCKED)" +"\n";
				else  messageTransactionID = "Submit get transaction id" + "\t" + "market:" +" " +marketLog + "\n" + "message id: " +messageIDLog +"\n" + "key: " +key +"\n"+"transactionID" + " is not available\n";
			}
			
			if(hasDefaultLoggerFiner) {
				record = new LogRecord(Level.CONFIG, messageTransactionID);
				AppLogger.publish(AppLogger.defaultLoggerName, record);
			}
			
			if(hasContextLoggerFiner) {
				AppLogger.publish("Context Server", new LogRecord(Level.CONFIG, messageTransactionID));
			}
			
			return false;
		}
				
	}

	/**
	 * Permette di unlockare la chiave indicata dal parametro key
	 * @param key la chiave da unlockare
	 * @return vero se la chiave era presente
	 */
	public synchronized boolean unlock(String key) {
		boolean ret = lockedKeys.remove(key);
		
		BaseMessage message = pollPending(key);
		try {
			if(message != null) {
				if(debug)
					System.out.println("submit pending messageID <" + message.getMessageId() + "> unlocked");
				sender.send(message);
			} else {
				if(debug)
					System.out.println("no pending submit");
			}
			
		} catch (InitErrorEvent e) {
			// rimetto il messaggio in testa alla coda dei pendenti
			List pending = (List)pendingMessages.get(key);
			if(pending == null) {
				pending = new LinkedList();
				pendingMessages.put(key, pending);
			}
			pending.add(0, message);
			return false;
		}
		
		return ret;
	} 
	
	/**
	 * Drops both the id and one lock entry; returns null if no id was stored.
	 */
	public synchronized long[] removeTransaction(String key) {
		long[] transactionId = (long[])transactionIds.remove(key);
		lockedKeys.remove(key);
		
		return transactionId;
	}

	/**
	 * Pending messages are kept. The notify wakes one thread waiting on this object.
	 */
	public synchronized void clear() {
		transactionIds.clear();
		lockedKeys.clear();
		
		notify();
	}
	
	public synchronized boolean hasTransaction(String key) {
		return transactionIds.containsKey(key);
	}

	/**
	 * Unlike storeTransaction, never adds the key twice.
	 */
	public synchronized void lock(String key) {
		if(!lockedKeys.contains(key))	
			lockedKeys.add(key);
	}

	public synchronized boolean isLocked(String key) {
		return lockedKeys.contains(key);
	}
	
	public synchronized boolean putTransactionIfAbsent(String key, long[] value) {
		if(!transactionIds.containsKey(key)) {
			transactionIds.put(key, value);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Not synchronized; it relies on the synchronized map alone.
	 */
	public long[] getTransaction(String name) {
		return (long[])transactionIds.get(name);
	}
	
	public synchronized void addPending(String key, BaseMessage message) {
		List pending = (List)pendingMessages.get(key);
		
		if(pending == null) {
			pending = new LinkedList();
			pendingMessages.put(key, pending);
		} 
		
		if(debug)
			System.out.println("adding message to list of pending message");
		pending.add(message);
		
	}
	
	/**
	 * Removes the key once its queue is empty, so a null list means nothing is waiting.
	 */
	private synchronized BaseMessage pollPending(String key) {
		List pending = (List)pendingMessages.get(key);
		
		if( pending == null)
			return null;
		
		BaseMessage poll = (BaseMessage)pending.remove(0); 
		if(pending.isEmpty())
			pendingMessages.remove(key);
		
		return poll;
			
	}
	
	public synchronized boolean hasPending(String key) {
		List pending = (List)pendingMessages.get(key);
		
		if(pending == null) 
			return false;
		else
			return !pending.isEmpty();
	}
}
