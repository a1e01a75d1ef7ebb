package it.brilevik.trsp.com.net.http.server;

import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

import java.util.logging.Level;

/**
 * A thread to block TCP level acknowledged push connection.
 * AckChecker is responsable for the asynchronous control of the ack feature on the client.
 * He has a status (this.state) and can be in two conditions:
 *		- Normal functioning (AckChecker.STATE_NORMAL): Pusher thread only enqueues messages 
 *		 to write;
 *		- Stand by (AckChecker.STATE_WAIT): the push thread block any writing in the 
 *		enqueueing, and does not enqueue any message.
 * When the status of this checker is "wait", (he) can try, in loop, to reactivate everything.
 * The analysed fault events are:
 *	- timeout non ricezione ack;
 *	- eccezione dal pusher.
 * The execution of pauses or reactivations of the corresponding threads
 * will be realized by calls of specific functions of this class,
 *  synchronous to all the events or requests of reactivation.
 */
 class AckChecker extends Thread {
	 
	 /**
	  * Constant used as normal run state, when connection works regularly.
	  */
	 public static String STATE_NORMAL = "NORM";
	 /**
	  * Constant used as wait state, when connection is suspended in any way.
	  */
	 public static String STATE_WAIT = "WAIT";
	 /**
	  * Constant used as expired state, when connection was suspended too long time.
	  */
	 public static String STATE_EXPIRED = "EXPD";
	
	 /**
	  * Constant used as fault type, when no fault occurred.
	  */
	 public static String FAULT_NONE = "NONE";
	 /**
	  * Constant used as fault type, when ack timeout occurred.
	  */
	 public static String FAULT_ACK_TOUT = "TOUT";
	 /**
	  * Constant used as fault type, when the client requested a reconnection.
	  */
	 public static String FAULT_CLIENT_RECONN = "CREC";
	 /**
	  * Constant used as fault type, when server side push exception occurred.
	  */
	 public static String FAULT_PUSH_EXCEPTION = "PEXC";
	 
	 /**
	  * The current state of checking thread.
	  * @see #STATE_NORMAL
	  * @see #STATE_WAIT
	  */
	 private String state;
	 /**
	  * The current fault reason of checking thread.
	  * @see #FAULT_ACK_TOUT
	  * @see #FAULT_CLIENT_RECONN
	  * @see #FAULT_PUSH_EXCEPTION
	  */
	 private String faultType;
	 /**
	  * The flag indicating thread activity.
	  */
	 private boolean running;
	 /**
	  * The flag indicating last received ack.
	  */
	 private boolean acked;
	 /**
	  * The last ack time.
	  */
	 private long lastAckTime;
	 /**
	  * The managed connection.
	  */
	 HttpAckedPushConnection conn;
	 /**
	  * The acknowledging timeout.
	  */
	 private long maxAckWait;
	 /**
	  * The time which has to elapse before retrying to send again after a non acknowledged packet.
	  */
	 private long rewriteOnErrorDelayTime;
	 
  public AckChecker(HttpAckedPushConnection conn, long maxAckWait, long rewriteOnErrorDelayTime){
	  super();
  	this.conn = conn;
  	this.maxAckWait = maxAckWait;
  	this.rewriteOnErrorDelayTime = rewriteOnErrorDelayTime;
  	this.state = STATE_NORMAL;
  	this.faultType = FAULT_NONE;
  	running = true;
  	acked = false;
  	this.setName("Trsp-AckChecker-"+this.getName());
	}
	
	 /**
	  * Run method. It waits in the loop for the ack; after the timeout:
	  * -	if tried to send again, it waits for the ack:
	  * --		received ack restarts pusher thread;
	  * --		not received ack closes connection.
	  */
	 public void run() {
		 // The whole loop holds this monitor, so toWaitState, ack, reconnect and reconnectEnd only
		 // run while this thread is inside wait(); each notify from them cuts the current wait
		 // short.
		 synchronized (this){
			 while (running) {
				 try {
					 state = STATE_NORMAL;
					 faultType = FAULT_NONE;
					 // Wakes early on ack, on a fault request or on exit; a full maxAckWait with
					 // no ack is treated as an ack timeout.
					 wait(maxAckWait);
					 if (!running) continue;
					 if (acked && FAULT_NONE.equals(faultType)) {
						 acked = false;
						 if (TrspLogger.isLoggable(Level.FINE)) {
							 TrspLogger.log(Level.FINE, new StringBuffer("Acked!; connection ID=").append(conn.getConnectionId()).toString());
						 }
						 continue;
					 }				 
					 // A fault set by toWaitState while waiting is kept; only a plain timeout is
					 // recorded here as FAULT_ACK_TOUT.
					 if (FAULT_NONE.equals(faultType)) {
						 toWaitState(FAULT_ACK_TOUT);
					 }
					 state = STATE_WAIT;
					 if (TrspLogger.isLoggable(Level.WARNING)) {
						 TrspLogger.log(Level.WARNING, new StringBuffer("Chk ack: ").append(state).append('/').append(faultType).append("; connection ID=").append(conn.getConnectionId()).toString());
					 }
					 conn.stopConnectionActivity();
					 // Needed because a FAULT_CLIENT_RECONN caller blocks in toWaitState until the
					 // pusher is stopped; without it reconnect would hang until exit.
					 this.notify();						// wakes a reconnect request waiting in toWaitState
	
					 // During this pause only reconnectEnd can put the state back to STATE_NORMAL;
					 // if it does not, the connection expires.
					 wait(rewriteOnErrorDelayTime);
					 if (!running) continue;
					 if (STATE_NORMAL.equals(state)){
						 if (TrspLogger.isLoggable(Level.WARNING)) {
							 TrspLogger.log(Level.WARNING, new StringBuffer("Chk ack reconnection ok: ").append(state).append('/').append(faultType).append("; connection ID=").append(conn.getConnectionId()).toString());
						 }
						 conn.startNewPushThread();
						 continue;
					 }
					 
					 // Expired is final: toWaitState then returns false and ack is skipped, and
					 // the loop ends with the break below.
					 state = STATE_EXPIRED;
					 if (TrspLogger.isLoggable(Level.WARNING)) {
						 TrspLogger.log(Level.WARNING, new StringBuffer("Chk ack reconnection ko: ").append(state).append('/').append(faultType).append("; connection ID=").append(conn.getConnectionId()).toString());
					 }
					 conn.sendAckerCloseAgentEvent();
					 break;
				 }
						 
				 catch (Exception e) {
					 e.printStackTrace();
				 }
			 }
		 }
		 if (TrspLogger.isLoggable(Level.FINE)) {
			 TrspLogger.log(Level.FINE, new StringBuffer("Acker exited: ").append(state).append('/').append(faultType).append("; connection ID=").append(conn.getConnectionId()).toString());
		 }
	 }
	 
	 /**
	  * Returns true if already waiting or, for a client reconnect, once the checker has stopped
	  * the pusher; false if expired, after exit, or for other fault types, which do not wait.
	  */
	 public synchronized boolean toWaitState(String faultType){
	  if (TrspLogger.isLoggable(Level.WARNING)) {
		  TrspLogger.log(Level.WARNING, new StringBuffer("Acker: WAIT request: ").append(state).append('/').append(faultType).append("; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).toString());
	  }
	  // The state is changed to STATE_WAIT only by run, so a second request in the same round is
	  // not blocked again.
	  if (STATE_WAIT.equals(state)) return true;			// already set as waiting - return ok
	  if (STATE_EXPIRED.equals(state)) return false;		// already set as expired - return ko
	  acked = false;	  
	  this.faultType = faultType;
	  this.notify();
	  if (FAULT_CLIENT_RECONN.equals(faultType)){
		  if (TrspLogger.isLoggable(Level.WARNING)) {
			  TrspLogger.log(Level.WARNING, new StringBuffer("Acker: WAIT request sync waiting: ").append(state).append('/').append(this.faultType).append("; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).toString());
		  }
		  try {
		   // Releases the monitor so run can stop the pusher and notify back; a notify from ack or
		   // exit also ends this wait.
		   wait();
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		  if (TrspLogger.isLoggable(Level.WARNING)) {
			  TrspLogger.log(Level.WARNING, new StringBuffer("Acker: WAIT request sync waited: ").append(state).append('/').append(this.faultType).append("; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).toString());
		  }
		  if (!running) return false;
		  return true;
	  }
	  return false;
	 }
	 
	 public synchronized boolean ack(Object seqCtrl){
		 // Acks are counted only in normal state; in wait or expired the backing queue is left
		 // untouched so it can be resent.
		 if (STATE_NORMAL.equals(state)){
			 acked = true;
			 this.notify();
			 conn.resumePushBackingQueue(seqCtrl);
			 lastAckTime = System.currentTimeMillis();
			 return true;
		 }
		 if (TrspLogger.isLoggable(Level.WARNING)) {
			 TrspLogger.log(Level.WARNING, new StringBuffer("Skipped acking: ").append(state).append('/').append(faultType).append("; sequenceable=").append(seqCtrl).append(" ").append(Thread.currentThread().getName()).append(" connection ID=").append(conn.getConnectionId()).toString());
		 }
		 return false;
	 }
	 
	 /**
	  * Requeueing happens only after toWaitState returns, i.e. when the pusher is stopped, so
	  * resent messages are not written twice.
	  */
	 public synchronized boolean reconnect(Object seqCtrl){
		 if (!toWaitState(FAULT_CLIENT_RECONN)){
			 if (TrspLogger.isLoggable(Level.WARNING)) {
				 TrspLogger.log(Level.WARNING, new StringBuffer("Skipped reconnect: ").append(state).append('/').append(faultType).append("; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).toString());
			 }
			 return false;
		 }
		 conn.resumePushSequence(seqCtrl);
		 if (TrspLogger.isLoggable(Level.WARNING)) {
			 TrspLogger.log(Level.WARNING, new StringBuffer("Reconnect executed: ").append(state).append('/').append(faultType).append("; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).toString());
		 }
		 return true;
	 }
	 
	 /**
	  * Returns the fault that caused the wait, or the current fault unchanged when nothing was
	  * pending.
	  */
	 public synchronized String reconnectEnd(ObjectOutputExtender out){
		 if (STATE_NORMAL.equals(state)) {
			 // nothing to do; simply return fault type
			 if (TrspLogger.isLoggable(Level.WARNING)) {
				 TrspLogger.log(Level.WARNING, new StringBuffer("Skipped reconnect end: ").append(state).append('/').append(faultType).append("; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).toString());
			 }
			 return faultType;
		 }		 
		 state = STATE_NORMAL;
		 acked = false;
		 String faultType = this.faultType;
		 this.faultType = FAULT_NONE;
		 conn.assignOutputStream(out);
		 // Wakes run out of its rewriteOnErrorDelayTime wait so it starts a new push thread.
		 this.notify();
		 if (TrspLogger.isLoggable(Level.WARNING)) {
			 TrspLogger.log(Level.WARNING, new StringBuffer("Reconnect end executed: ").append(state).append('/').append(this.faultType).append("; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).toString());
		 }
		 return faultType;
	 }
	 
	 public synchronized String getAckState(){
		 return state;
	 }
	 
	 public synchronized String[] getCompleteState(){
		 return new String[] {lastAckTime + "", state, faultType};
	 }
	 /**
	  * The notify breaks any wait in run; run then leaves the loop because running is false.
	  */
	 public synchronized void exit(){
		 if (TrspLogger.isLoggable(Level.WARNING)) {
			 TrspLogger.log(Level.WARNING, new StringBuffer("Acker exit request; thread=").append(Thread.currentThread().getName()).append("; connection ID=").append(conn.getConnectionId()).append("...").toString());
		 }
		 running = false;
		 this.notify();
		}
	}
