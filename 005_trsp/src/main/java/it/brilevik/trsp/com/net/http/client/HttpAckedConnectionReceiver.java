/*
 * Reads server replies over HTTP, and an inner Acker thread periodically posts an ACK carrying the
 * last received sequence number. received stores each message in the Acker, and
 * receivedOnConnection forwards SeqCtrl replies to the paired sender as resumeSendBuffer cross
 * events. When the inherited receive fails while the connection is running, receive sets recovery,
 * which pauses the Acker, and signals LNK_DOWN. It then asks the sender to replace its thread and
 * retries a RECONNECT handshake. On success it signals LNK_RECOVERED and asks the sender to
 * inspect its buffer; otherwise it throws.
 */
package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.ControlThread;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.SeqCtrl;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpAckedConnectionConf;
import it.brilevik.trsp.conf.com.HttpConnectionConf;
import it.brilevik.trsp.log.TrspLogger;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

/**
 * 
 * class HttpAckedConnectionReceiver.
 * It reads and acknowledges the responses of the HttpAckedConnectionSender.
 * 
 * 
 *
 */
public class HttpAckedConnectionReceiver

  extends HttpConnectionReceiver {
	
	/**
	 * Receiver Acker. 
	 * It sends the ACK to the sender to gracefully acknowledged transactions on the internet.
	 * 
	 */
	class Acker
	  extends Thread {

    /**
     * Metadata
     */
    private HttpAckedConnectionConf meta;
    
    /**
     * Last received identification.
     */
    private Object lastReceived;

    /**
     * Gracefully exit flag.
     */
    private boolean exit;
    
    /**
     * ACK timelife after the last received.
     */
    private long ackTimer;
    
    /**
     * Lock
     */
    private Object ackLock = new Object();
    
    /**
     * ackTimer comes from the configuration and lastReceived starts at the SEQCTRL_UNDEFINED
     * marker, so an ACK sent before any message reports the undefined marker.
     */
    public Acker(ConnectionConf c) {
      super();
      meta = (HttpAckedConnectionConf)c;
      clearLastReceived();
      ackTimer = meta.getAckTimer();
      exit = false;
      setName("Trsp-Acker-"+getName());
    }
    
    public void setLastReceived(Object o) {
      lastReceived = o;
    }
    
    public void clearLastReceived() {
      lastReceived = Protocol.SEQCTRL_UNDEFINED;
    }

    /**
     * Get the last received as new SeqCtrl instance containing the 
     * sequence number of the real last received message.
     * @return
     */
    public Object getLastReceived() {
      // Copying the field to a local makes the check and the conversion use the same value even if
      // setLastReceived runs meanwhile; e.g. a message with sequence 42 is reported as a new
      // SeqCtrl(42), while the undefined marker is returned unchanged.
      Object o = lastReceived;
      if (o.equals(Protocol.SEQCTRL_UNDEFINED)) {
        return o;
      }
      return new SeqCtrl(((Sequenceable)o).getSequenceNumber());
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
      // Each pass waits up to ackTimer ms, or until exit() notifies, then sends an ACK unless a
      // skip condition holds; lastReceived is not cleared here, so the same value is re-sent every
      // period until a newer message arrives.
      while (!exit) {
        // waits for a specified time and then check the last received message identification...
        synchronized (ackLock) {
          try {
            if (TrspLogger.isLoggable(Level.FINER)) {
              TrspLogger.log(Level.FINER, "Acker waiting; connection ID="+id+"...");
            }
            // The timeout is ackTimer in milliseconds, and wait(0) would block until notified; an
            // interrupt is swallowed and the loop simply continues.
            ackLock.wait(ackTimer);
            if (TrspLogger.isLoggable(Level.FINER)) {
              TrspLogger.log(Level.FINER, "Acker waked up; connection ID="+id);
            }
          }
          catch (InterruptedException e) {
          }
        }
        
        // initialized and id belong to the enclosing receiver, so ACKs start only once its streams
        // are set up.
        if (!initialized) {
          if (TrspLogger.isLoggable(Level.FINER)) {
            TrspLogger.log(Level.FINER, "Acker skipping because not initalized; connection ID="+id+"...");
          }
          continue;
        }
        
        if (getLastReceived() == null) {
          if (TrspLogger.isLoggable(Level.FINER)) {
            TrspLogger.log(Level.FINER, "Acker skipping because lastReceived=null; connection ID="+id+"...");
          }
          continue;
        }
        
        // While receive is reconnecting, ACKs are held back so none is posted with the connection
        // id that is being replaced.
        if (recovery) {
          if (TrspLogger.isLoggable(Level.FINER)) {
            TrspLogger.log(Level.FINER, "Acker skipping because recovery=true; connection ID="+id+"...");
          }
          continue;
        }
        
        sendACK();
        
      }
    }
    
    private void sendACK() {
      sendACKConcurrent(getLastReceived());
    }

    /**
     * ACK message send implementation.
     * @param o
     */
    public void sendACKConcurrent(Object o) { // o=last received
		  // Each ACK opens its own connection and writes three objects in order: connection id,
		  // the ACK marker, then the last received value. The server's single reply object is read
		  // and ignored. Failures are only logged, so the next timer tick retries with whatever
		  // value is current then.
		  URL url = null;
		  ObjectOutput out = null;
		  ObjectInput in = null;
		  HttpURLConnection con = null;
	    try {
			  url = getUrl();
	      con = ConnectionFactory.createConnection(url);
	      out = streamFactory.createObjectOutputStream(con.getOutputStream());
		    out.writeObject(getConnectionId());
	      out.writeObject(Protocol.ACK);
	      out.writeObject(o);
		    // Closing the output completes the request body before getInputStream sends it and
		    // reads the reply.
		    out.close();
        in = streamFactory.createObjectInputStream(con.getInputStream());
		    // read the response
		    Object obj = in.readObject();
		    in.close();
        if (TrspLogger.isLoggable(Level.FINE)) {
          TrspLogger.log(Level.FINE, "Sent 'ack'; last received="+o+" url="+url+"; connection ID="+id);
        }
	    }
	    catch (Exception ack) {
        System.out.println("-----> Sent ack error");
	      if (TrspLogger.isLoggable(Level.WARNING)) {
          TrspLogger.log(Level.WARNING, "Sent 'ack' error; last received="+o+" url="+url+" reason="+ack.getClass().getName()+"/"+ack.getMessage()+"; connection ID="+id);
        }
	    }
      finally {
        // Both streams may already be closed on the success path; exceptions from closing them
        // again are ignored.
        try { if (out != null) out.close(); } catch(Exception e2) { }
        try { if (in != null) in.close(); } catch(Exception e2) { }
        in = null;
        out = null;
        con = null;
        url = null;
      }
    }

    /**
     * The notify wakes an Acker that is waiting, instead of leaving it until ackTimer expires.
     */
    public void exit() {
      exit = true;
      synchronized (ackLock) {
        ackLock.notify();
      }
      if (TrspLogger.isLoggable(Level.FINER)) {
        TrspLogger.log(Level.FINER, "Called 'exit()' of Acker; connection ID="+id+"");
      }
    }
  }
  
  /**
   * Responsive acker for message deletion from the sender buffer. 
   */
  protected Acker acker;

  
  /**
   * The recovery flag is used to skip the ACK send when the client is in recovery state.
   */
  public boolean recovery = false;


  /**
   * Creates a new acked receiver and starts its acker.
   * 
   * @param con
   */
  public HttpAckedConnectionReceiver(ConnectionConf con) {
    // The Acker starts immediately but skips every tick until the inherited setup marks the
    // receiver initialized.
    super(con);
    this.name = "Acked Http";
    this.acker = new Acker(con);
    this.acker.start();
  }

  /**
   * Customizes the receive: on error it tries to recover the web-session.
   */
  public Object receive(ControlThread controlThread) throws Exception {
    try {
      return super.receive(controlThread);
    }
    catch (Exception e) {
      
      // Cross exception check
      if (!connectionRunning) {
        if (TrspLogger.isLoggable(Level.INFO)) {
          TrspLogger.log(Level.INFO, "Catched exception with connectionRunning=false in acked receiver; reason="+e.getClass().getName()+"/"+e.getMessage()+"; thread name="+Thread.currentThread().getName()+"; connection ID="+id);
        }
        return null;
      }
      
      // Begins the reconnection cycle
      recovery = true;
      // The reconnect delay, if non-zero, comes after LNK_DOWN is announced and before any
      // reconnect attempt.
      notifyConnectionEvent(new TrspEvent("LNK_DOWN", "Web-session on '"+((HttpConnectionConf)conf).getUrl().getHost()+"' interrupted; resuming..."));
      if (TrspLogger.isLoggable(Level.FINE)) {
        TrspLogger.log(Level.FINE, "Notified LNK_DOWN; connection ID="+id);
      }
      
      // Waits the reconnect delay, if configured.
      if (((HttpAckedConnectionConf)conf).getReconnectDelayTime() != 0) {
        Thread.sleep(((HttpAckedConnectionConf)conf).getReconnectDelayTime());
      }
      
      ((HttpConnectionConf)conf).setFirstMsg(Protocol.RECONNECT);
      ((HttpConnectionConf)conf).setExtra(acker.getLastReceived());
      // The RECONNECT first message and the last received sequence are placed in conf just before
      // this, so the handshake in initializeStreams presents them to the server.
      crossNotifyReplaceSenderThread();
      // Try to reconnect...
  	  int j = 0;
  	  // Makes up to getRecoveryAttempts() attempts; e.g. with 3 attempts, j runs 0, 1 and 2, and
  	  // with 0 the loop is skipped and the failure path follows at once.
  	  while (j < ((HttpAckedConnectionConf)conf).getRecoveryAttempts()) {
    	  try {
          if (TrspLogger.isLoggable(Level.INFO)) {
            TrspLogger.log(Level.INFO, "Trying ("+j+") to reconnect to "+((HttpConnectionConf)conf).getUrl()+"; connection ID="+id+"...");
          }
    		  // initializeStreams returns the server's first reply; NOTEXIST or EXPIRED ends the
    		  // retries, since the server will not accept this session again, and any other reply
    		  // is followed by the new connection id.
    		  Object o = initializeStreams();
          if (o.equals(Protocol.NOTEXIST)) {
            if (TrspLogger.isLoggable(Level.WARNING)) {
              TrspLogger.log(Level.WARNING, "Client proxy to reconnect does not exist on server; stopping reconnection to "+((HttpConnectionConf)conf).getUrl()+"; connection ID="+id+"...");
            }
            break;
          }
          else if (o.equals(Protocol.EXPIRED)) {
            if (TrspLogger.isLoggable(Level.WARNING)) {
              TrspLogger.log(Level.WARNING, "Server reconnection waiting time expired; stopping reconnection to "+((HttpConnectionConf)conf).getUrl()+"; connection ID="+id+"...");
            }
            break;
          }
          setConnectionId(is.readObject());
		      o = null;
		      initializeCommit();
          // recovery is cleared before the buffer inspection and the enable notification, so the
          // Acker resumes and the sender can resend unacknowledged messages on the new session;
          // null is returned because no message was received.
          recovery = false;
          crossNotifyFireSendBufferInspectOnRecovery();
          crossNotifyEnabled(true);
          notifyConnectionEvent(new TrspEvent("LNK_RECOVERED", "Web-session on '"+((HttpConnectionConf)conf).getUrl().getHost()+"' resumed"));
          initializeChannelChecking();
    		  if (TrspLogger.isLoggable(Level.FINE)) {
    			  TrspLogger.log(Level.FINE, "Notified LNK_RECOVERED; connection ID="+id);
    		  }
    		  if (TrspLogger.isLoggable(Level.INFO)) {
    			  TrspLogger.log(Level.INFO, "Reconnected ("+j+") to "+((HttpConnectionConf)conf).getUrl()+"; connection ID="+id);
    		  }
		      return null;
    	  }
    	  catch (Exception e2) {
    		  
          // Cross exception check
          if (!connectionRunning) {
            if (TrspLogger.isLoggable(Level.INFO)) {
              TrspLogger.log(Level.INFO, "Catched exception with connectionRunning=false during recovery cycle in acked receiver; reason="+e2.getClass().getName()+"/"+e2.getMessage()+"; thread name="+Thread.currentThread().getName()+"; connection ID="+id);
            }
            return null;
          }
          
    		  // close streams if exist...
    		  try { if (os != null) os.close(); } catch(Exception e3) { }
    		  try { if (is != null) is.close(); } catch(Exception e3) { }
  	      os = null;
  	      is = null;
  	      // Streams from a failed attempt are discarded so the next initializeStreams builds them
  	      // from scratch.
  	      con = null;
  		    if (TrspLogger.isLoggable(Level.INFO)) {
  			    TrspLogger.log(Level.INFO, "Reconnection attempt ("+j+") to "+((HttpConnectionConf)conf).getUrl()+" failed; reason="+e2.getClass().getName()+"/"+e2.getMessage()+"; connection ID="+id);
    		  }
    		  // After the pause between attempts, connectionRunning is checked again so a close
    		  // during the wait ends recovery quietly.
    		  Thread.sleep(((HttpAckedConnectionConf)conf).getRecoveryTimeWait());
          if (!connectionRunning) {
            return null;
          }
         }
    	 j++;
      }
	    // Big recovery error.
  	  // close streams if exist...
		  try { if (os != null) os.close(); } catch(Exception e3b4) { }
		  try { if (is != null) is.close(); } catch(Exception e3b4) { }
	    os = null;
	    is = null;
	    con = null;
      // Reached after a NOTEXIST or EXPIRED break or when all attempts failed; if the connection
      // is closing meanwhile, null replaces the exception.
      if (!connectionRunning) {
        return null;
      }
	    if (TrspLogger.isLoggable(Level.WARNING)) {
		    TrspLogger.log(Level.WARNING, "Recovery cycle to "+((HttpConnectionConf)conf).getUrl()+" failed; connection ID="+id);
	    }
      throw new Exception("Unable to recover web-connection to '"+( (HttpConnectionConf)conf).getUrl().getHost()+"' after "+(j+1)+" attempts");
    }
  }

  /**
   * Cross elability: depot the sentence of send buffer inspection on recovery.
   */
  protected void crossNotifyFireSendBufferInspectOnRecovery() {
    // Handled by the sender as a request to inspect its buffer, so messages still unacknowledged
    // can be sent again.
    notifyCrossConnectionEvent(new AckedCrossEvent(AckedCrossEvent.fireSendBufferInspectOnRecovery, null));
  }

  /**
   * Cross elability: depot the sentence of sender activity replacement.
   */
  protected void crossNotifyReplaceSenderThread() {
    // Handled by the sender as a request to stop its current thread and start a new one.
    notifyCrossConnectionEvent(new AckedCrossEvent(AckedCrossEvent.replaceSenderThread, null));
  }

  /**
   * Cross elability: depot the sentence of removing the acknowledged message from the sender buffer.
   */
  protected void crossNotifyAck(Object lastReceived) {
    notifyCrossConnectionEvent(new AckedCrossEvent(AckedCrossEvent.ack, lastReceived));
  }

  /**
   * Cross elability: depot the sentence of response message received.
   * Only SeqCtrl messages are notified.
   */
  protected void receivedOnConnection(Object o) {
    // Only SeqCtrl replies carry a sequence number the sender can use to drop acknowledged
    // messages from its buffer; other replies produce no cross event.
    if (o instanceof SeqCtrl) {
      notifyCrossConnectionEvent(new AckedCrossEvent(AckedCrossEvent.resumeSendBuffer, o));
    }
  }

  /**
   * Received message, without error.
   */
  protected void received(Object o) {
    // Each message overwrites the previous one, so the Acker always reports only the latest
    // received message.
    acker.setLastReceived(o);
  }
  
  protected void closeConnection() {
    // The Acker is told to stop before the inherited close, so its loop ends at its next check.
    acker.exit();
    super.closeConnection();
  }
  
}
