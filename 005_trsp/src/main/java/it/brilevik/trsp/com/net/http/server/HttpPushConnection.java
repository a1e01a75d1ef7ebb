package it.brilevik.trsp.com.net.http.server;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.com.ControlThread;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.PushConnectionConf;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

import java.util.logging.Level;

/**
 * A connection pushing messages.
 *  Extracted objects are written in the channel with a specific sequence number (Sequenceable).
 */
public class HttpPushConnection extends Connection implements Runnable{		
	
	
	/**
   * A flag of connection activity. When false, the pusher thread is anyhow running, but it does nothing.
   */
  protected boolean enabled = false;
  /**
   * Object synchronization for {@link #enabled}.
   */
  private Object lockEnable = new Object();
	/**
	 * Object synchronization on {@link #queue}.
	 */
	protected Object lockQueue = new Object();
	/**
	 * Extended output stream for optimization of objects serialization. 
	 */
	protected ObjectOutputExtender out;		
	/**
	 * Sequence number of last sent message. 
	 */
	protected int pushSequenceNumber = -1;	
	/**
	 * Numbers of pushed messages. 
	 */
	private long pushedMsgs = 0;	
	/**
	 * Constructor.
	 * @param conf set of initialization parameters
	 * @see PushConnectionConf
	 */
	public HttpPushConnection(ConnectionConf conf) {
		super(conf);		
		name = "Basic Push Http";
		// The queue lock is replaced by the queue's own lock, so synchronized blocks here also
		// exclude the queue's internal access.
		lockQueue = queue.getLockForExternalSync();
		out = ((PushConnectionConf) conf).getOutputStream();
  	wakeUp();	
	}
	
 /**
  * Enqueue keep alive message.
  */
 public void sendKAlive() throws Exception {
   if (enabled){
   	queue.enqueueFirst(Protocol.KEEPALIVE);
   } else {
    if (TrspLogger.isLoggable(Level.FINE)) {
      TrspLogger.log(Level.FINE, new StringBuffer("Skipped k-a enqueueing because client is not enabled; connection ID=").append(id).toString());
    }
   }
	}
 
	/**
	 * Send a sequence numbered message over this connection.
	 * @param s the object to send
	 * @return the sent object
	 */
	public Object send(Object s) throws Exception{
		/* enqueues the message*/
  	synchronized (lockQueue){
			// Numbers start at 0 and are assigned under the queue lock, so queue order matches
			// sequence order.
			pushSequenceNumber++;
			((Sequenceable) s).setSequenceNumber(pushSequenceNumber);
  		queue.enqueue(s);
		}
		return s;
	}
	
	public void unblockQueue(){
	 queue.enqueue(null);
	}
	
	public long getPushedMsgs(){
	 return pushedMsgs;
	}
	
	/**
	 * Receive method.
	 * @param thread thread which is running it
	 * @return always null
	 */
	public Object receive(ControlThread thread) throws Exception{
  return null;
 }

 protected void closePushStream() {
  final ObjectOutputExtender toClose;
  synchronized (lockQueue){
   if (TrspLogger.isLoggable(Level.FINE)) {
    TrspLogger.log(Level.FINE, new StringBuffer("Request closing push stream (out=").append((out == null ? "" : "!")).append("null); connection ID=").append(id).append("...").toString());
   }    
   if (out == null) return;
   toClose = out;
   out = null;
  }
  // Close happens on its own thread, outside the lock, so a blocked flush or close never holds
  // lockQueue.
  Runnable closer = new Runnable(){
   public void run(){
    if (TrspLogger.isLoggable(Level.FINE)) {
     TrspLogger.log(Level.FINE, new StringBuffer("Closing push stream; connection ID=").append(id).append("...").toString());
    }
    try {if (toClose != null) toClose.flush();} catch (Exception e) {}		
    try {if (toClose != null) toClose.reset();} catch (Exception e) {}
    try {if (toClose != null) toClose.close();} catch (Exception e) {}		
    if (TrspLogger.isLoggable(Level.INFO)) {
     TrspLogger.log(Level.INFO, new StringBuffer("Closed push stream; connection ID=").append(id).toString());
    }
   }
  };
  new Thread(closer).start();
  closer = null;
 }

 public String getPushTreadState(){
  String s;
  synchronized (lockQueue){
   s = new StringBuffer(mainThread.getName()).append('/').append(mainThread.mode).toString();
  }
  return s;
 }
 
 protected void closeConnection(){
 	closePushStream();
 	unblockQueue();
 }
 
 public void setEnabled(boolean enableFlag){
  synchronized(lockEnable){
   enabled = enableFlag;
   if (enabled) {
    try {
     lockEnable.notify();
    } catch (Exception e) {
     e.printStackTrace();
    }
   }
  }
 }

 public boolean isEnabled(){
  return enabled;
 }
 
 /**
	 * Pusher method.
	 * @param thread thread which is running it
	 * @see Connection#doSomething(ControlThread)
	 */
	protected void doSomething(ControlThread thread) throws Exception {
	 synchronized(lockEnable){
	  // Rechecked after each wakeup, so a spurious wakeup never lets one pass through while disabled.
	  while (!isEnabled()) lockEnable.wait();
	 }
  Object s = null;
  final ObjectOutputExtender out;
  synchronized (lockQueue){
   if ("STOP".equals(thread.mode)) return;
   if (this.out == null) return;
   out = this.out;
   s = queue.dequeue();// wait until an object is enqueued
   // Stop may be set while blocked in dequeue; the taken object is put back at the head so it is
   // not lost.
   if ("STOP".equals(thread.mode)){
    queue.enqueueFirstSilently(s);
    if (TrspLogger.isLoggable(Level.FINEST)) {
     TrspLogger.log(Level.FINEST, new StringBuffer("Push stop mode thread: re-enqueued silently ").append((s instanceof Sequenceable ? ((Sequenceable) s).getSequenceNumber() : s)).append("; thread=").append(thread.getName()).append('/').append(thread.mode).append("; connection ID=").append(id).toString());
    }    
    return;
   }
   if (s == null){
    /* The object received as null is used to unblock the queue manager, in order to try to stop the thread.*/
    return;
   }   
   // Registered before writing, so a message that fails mid-write is still held for resend.
   sending(s); // register the committed object
   if (TrspLogger.isLoggable(Level.FINEST)) {
    TrspLogger.log(Level.FINEST, new StringBuffer("Pushing ").append((s instanceof Sequenceable ? ((Sequenceable) s).getSequenceNumber() : s)).append("; thread=").append(thread.getName()).append('/').append(thread.mode).append("; connection ID=").append(id).toString());
   }
  }
	 
		// Written outside the lock on a local copy, since closePushStream can clear this.out
		// meanwhile.
		out.writeObject(s);
		/*
		 * The client side could have lost the connection on a socket connect timeout. In this case, we
		 * could find the stop mode because of an exception for the stream closed in closeConnection().
		 */
		if ("STOP".equals(thread.mode)) return;
		out.flush();/* deliver the message to the client with this flush*/				
		// Reset after each message so the stream does not keep references to every object already
		// sent.
		out.reset();
		if (s != null) pushedMsgs++;
		if (TrspLogger.isLoggable(Level.FINEST)) {
			TrspLogger.log(Level.FINEST, new StringBuffer("Pushed ").append(((s instanceof Sequenceable) ? ((Sequenceable) s).getSequenceNumber() : s)).append("; thread=").append(thread.getName()).append('/').append(thread.mode).append("; connection ID=").append(id).toString());
		}
		s = null;
	}
					 
	/**
	 * To be overridden; issued before sends an output object.
	 * @param obj the object is to be sent
	 */
	protected void sending(Object obj){
	}
	
	public ConnectionInfo getConnectionInfo(){
	 return new ConnectionInfo(name, mainThread, null, id);
	}
}
