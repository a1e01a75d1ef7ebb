/*
 * Extends the push connection so that each sent message is kept until the client acknowledges it,
 * with a companion AckChecker thread driving recovery. The pusher records every written message in
 * a backing queue through sending; acks trim that queue from its head, and a client reconnect
 * pushes the unacknowledged rest back to the front of the outgoing queue. On a push failure or ack
 * timeout the checker stops the pusher, closes the stream, and later either starts a new pusher or
 * raises a close event.
 */
package it.brilevik.trsp.com.net.http.server;

import it.brilevik.trsp.com.ControlThread;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.SeqCtrl;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.PushAckedConnectionConf;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

/**
 * A connection acknowledged on TCP level pushing messages.
 * The acknowledgment is getting by concurrent Acker thread.
 * @see HttpPushConnection
 * @see AckChecker
 */
public class HttpAckedPushConnection extends HttpPushConnection{    
 /**
  * The Acker thread.
  * @see AckChecker
  */	
	private AckChecker ackChecker;
	
	/**
   * The list lastly committed to the communication channel.
   */
	private LinkedList backingQueue = new LinkedList();
	/**
   * Object synchronization on {@link #backingQueue}.
   */
	private Object lockBacking = new Object();
	/**
	 * Contructor.
	 * @param conf set of initialization parameters
	 * @see PushAckedConnectionConf
	 */
	public HttpAckedPushConnection (ConnectionConf conf) {
		super(conf);
		name = "Acked Push Http";
		// The conf must be a PushAckedConnectionConf, or these casts throw ClassCastException. The
		// checker starts at once, so its ack timeout runs from construction.
		ackChecker = new AckChecker(this, ((PushAckedConnectionConf) conf).getMaxAckWait(), ((PushAckedConnectionConf) conf).getRewriteOnErrorDelayTime());
		ackChecker.start();
	}	
	
	public List getBackingQueue(){
	 return backingQueue;
  }
	
	/**
	 * Pusher method.
	 * @param thread thread which is running it
	 * @see HttpPushConnection#doSomething(ControlThread)
	 */
	protected void doSomething(ControlThread thread) throws Exception {
		try {
		 super.doSomething(thread);
		} catch (Exception e) {
        if (TrspLogger.isLoggable(Level.INFO)) {
        TrspLogger.log(Level.INFO, new StringBuffer("Catched exception with connectionRunning=").append(connectionRunning).append(" in pusher; reason=").append(e.getClass().getName()).append("/").append(e.getMessage()).append("; thread=").append(thread.getName()).append("; connection ID=").append(id).toString());
        }
                 
        // Once the connection is shutting down, a write failure is expected and is not treated as
        // a fault.
        if (!connectionRunning) return;
        synchronized (lockQueue){
         // A thread already in STOP mode was stopped by the checker, so reporting the fault again
         // is skipped.
         if ("STOP".equals(thread.mode)) return;
         stopPushThread(thread);
        }
        // This is called outside lockQueue because the checker holds its own monitor while calling
        // stopConnectionActivity, which takes lockQueue; taking the two locks in the opposite
        // order here could deadlock.
        ackChecker.toWaitState(AckChecker.FAULT_PUSH_EXCEPTION);
		}
	}
	
	 public void stopConnectionActivity(){
	  synchronized (lockQueue){
				 stopPushThread(null);
			  closePushStream();
			  // Enqueuing null wakes a pusher blocked in dequeue so it can see its STOP mode and
			  // return.
			  unblockQueue();
				 notifyConnectionEvent(new PushEvent("PUSH_THREAD_STOPPED"));
			  if (TrspLogger.isLoggable(Level.WARNING)) {
					TrspLogger.log(Level.WARNING, new StringBuffer("Stopped connection activity; connection ID=").append(id).toString());
				 }
		}
	 }
	 
	 /**
	  * With a null argument this stops mainThread. Only the mode flag is set; the pusher notices
	  * it after dequeue or after writing.
	  */
	 private void stopPushThread(ControlThread thread){
	  synchronized (lockQueue){
	   ControlThread t;
	   if (thread != null) t = thread;
	   else t = mainThread;
	   t.mode = "STOP";
			  if (TrspLogger.isLoggable(Level.WARNING)) {
					TrspLogger.log(Level.WARNING, new StringBuffer("Stopping push thread; thread=").append(t.getName()).append('/').append(t.mode).append("; connection ID=").append(id).append("...").toString());
				 }
	   t = null;
	  }
	 }
	 
	 public void startNewPushThread(){
	  synchronized (lockQueue){	  
				 startMainThread("RUN");
			  if (TrspLogger.isLoggable(Level.WARNING)){
					TrspLogger.log(Level.WARNING, new StringBuffer("Starting new push thread; thread=").append(mainThread.getName()).append('/').append(mainThread.mode).append("; connection ID=").append(id).append("...").toString());
				 }
		}
	 }
	 
	 public void sendAckerCloseAgentEvent(){
	  notifyConnectionEvent(new PushEvent("ACKER_CLOSE_AGENT"));
	 }
	 
	 public boolean ackRequest(Object seqCtrl){
	  return ackChecker.ack(seqCtrl);
	 }
	 
	 public boolean reconnectRequest(Object seqCtrl){
	  return ackChecker.reconnect(seqCtrl);
	 }
	
	 public String reconnectEnd(ObjectOutputExtender out){
	  return ackChecker.reconnectEnd(out);
	 }
	 
	 public String[] getAckerCompleteState(){
	  return ackChecker.getCompleteState();
	 }
	 
	 public void assignOutputStream(ObjectOutputExtender out0){
	  synchronized (lockQueue){
	   // The pusher reads out under lockQueue, so swapping it here cannot race a pusher that is
	   // picking up the stream.
	   out = out0;
	  }
	 }
	 
	 /**
	  * Enqueue keep alive message.
	  */
	 public void sendKAlive() throws Exception {
	  String ackState = ackChecker.getAckState();
	  // Keep-alives are not queued while the checker is waiting or expired, since no pusher is
	  // running to send them.
	  if (AckChecker.STATE_NORMAL.equals(ackState)) {
	   super.sendKAlive();
	  } else {
	   if (TrspLogger.isLoggable(Level.FINE)) {
		   TrspLogger.log(Level.FINE, new StringBuffer("Skipped k-a enqueueing because acker is in ").append(ackState).append(" state; connection ID=").append(id).toString());	  
		  }
	  }
	 }

	 /**
	  * Register the committed object.
	  * @param obj object to log
	  */
	 protected void sending(Object obj){
	 	if (obj == null) {
	 	 return;
		}
	 	// Keep-alives are never recorded, so only sequenced messages wait for acknowledgment.
	 	if (obj.equals(Protocol.KEEPALIVE)) {
		 	return;
		}
  	synchronized (lockBacking){
		  backingQueue.addLast(obj);
		}
	 }
	 
	 /**
	  * Remove from the backing queue the messages acknowledged by the given sequence control.
	  */
	 public void resumePushBackingQueue(Object seqCtrl){
		 if (seqCtrl == null) {
			 if (TrspLogger.isLoggable(Level.WARNING)) {
				 TrspLogger.log(Level.WARNING, new StringBuffer("Unable to resume push backing queue because sequence control=null; connection ID=").append(id).append("...").toString());
			 }
			 return;
		 }
		 if (seqCtrl.equals(Protocol.SEQCTRL_UNDEFINED)) return;
		 int nos = ((SeqCtrl) seqCtrl).getSequenceNumber();
		 Object o = null;
		 synchronized (lockBacking){
			 /* Resume push backing queue.*/			 
			 boolean r = true;
			 while(r){
				 if (backingQueue.size() > 0){
					 // Entries are kept in write order with ascending numbers, so removal stops at
					 // the first unacknowledged one. Example: backing 3,4,5,6 with nos=4 removes 3
					 // and 4, giving lastAckedSn=4 and firstToSendSn=5.
					 if (((Sequenceable) backingQueue.getFirst()).getSequenceNumber() <= nos) {
						 o = backingQueue.removeFirst();
					 } else r = false;
				 } else r = false;
			 }

			 int lastAckedSn = -1;
			 if (o != null) lastAckedSn =  ((Sequenceable) o).getSequenceNumber();
			 int firstToSendSn = -1;
			 if (backingQueue.size() > 0) firstToSendSn = ((Sequenceable) backingQueue.getFirst()).getSequenceNumber();
			 if (TrspLogger.isLoggable(Level.FINE)) {
				 TrspLogger.log(Level.FINE, new StringBuffer("Resumed push backing queue until sequence number=").append(lastAckedSn).append(" included (entered=").append(nos).append("); next=").append(firstToSendSn).append("; connection ID=").append(id).toString());
			 }
		 }
	 }
	 
  public void resumePushSequence(Object seqCtrl){
   // lockQueue is taken before lockBacking so no pusher can dequeue or record messages while the
   // queues are rebuilt.
   synchronized (lockQueue){
    /* Resume push backing queue.*/
    synchronized (lockBacking){  
   
     // The nested lockBacking is reentrant, so this inner call does not block.
     resumePushBackingQueue(seqCtrl);

     /* Requeue all not yet sent.*/      // extract backing queue and requeue in a synchronized way all messages not yet sent
     while (backingQueue.size() > 0) queue.enqueueFirstSilently(backingQueue.removeLast());
    }
    if (TrspLogger.isLoggable(Level.FINE)) {
     TrspLogger.log(Level.FINE, new StringBuffer("Resumed push sequence! connection ID=").append(id).toString());
    }
   }
  }
  
  /*
    Stops the acker before closing the connection.
   */
  public void closeConnection() {
   // The checker is stopped first so that it cannot start a new pusher or raise events on a
   // connection that is closing.
   ackChecker.exit();
   super.closeConnection();
  }

}
