package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.CrossConnectionEvent;
import it.brilevik.trsp.com.CrossConnectionListener;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.BufferImage;
import it.brilevik.trsp.common.SeqCtrl;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.log.TrspLogger;

import java.util.Iterator;
import java.util.logging.Level;

/**
 * 
 * class HttpAckedConnectionSender.
 * It sends the message to write to the server.
 * 
 * 
 *
 */
public class HttpAckedConnectionSender

  extends HttpConnectionSender

  implements CrossConnectionListener {

  /**
   * Creates the sender.
   * 
   * @param con
   */
  public HttpAckedConnectionSender(ConnectionConf con) {
    super(con);
    this.name = "Acked Http";
  }
  
  /**
   * Customizes the cross event.
   */
  public void crossConnectionEvent(CrossConnectionEvent evt) {
    if (evt instanceof AckedCrossEvent) {
      AckedCrossEvent ebe = (AckedCrossEvent)evt;
      switch (ebe.getType()) {
        case AckedCrossEvent.resumeSendBuffer:
          // sender removes the messages acknowledged by the received SeqCtrl from the buffer.
          if ((ebe.getParam() != null) && !ebe.getParam().equals(Protocol.SEQCTRL_UNDEFINED)) {
            queue.removeSequenceableHeadElements((SeqCtrl)ebe.getParam());
          }
          break;
        case AckedCrossEvent.replaceSenderThread:
          // used when the receiver detects that web-comunication is interrupted.
          replaceSenderThread();
          break;
        case AckedCrossEvent.fireSendBufferInspectOnRecovery:
          fireSendBufferInspect("INSPECT_SENDBUFFER_ON_RECOVERY");
          break;
        default:
          super.crossConnectionEvent(evt);
      }
    }
    else {
      super.crossConnectionEvent(evt);
    }
  }
  
  /**
   * Stops the current sender thread and starts a new one.
   */
  protected void replaceSenderThread() {

    Thread oldthread = null;
    synchronized (queueInternalLock) {
      synchronized (this) {
    	  if (mainThread == null) {
          return;
        }
        mainThread.mode = "STOP"; // it exits
        this.notify(); // exits from a killed sleep
        queue.wakeUp();
      }
    }
    
    oldthread = startMainThread("RUN");
    
    
    if (TrspLogger.isLoggable(Level.INFO)) {
      TrspLogger.log(Level.INFO, "Replaced sender thread; old thread="+(oldthread == null?"":oldthread.getName())+", new thread="+mainThread.getName()+"; connection ID="+id);
    }
    oldthread = null;
  }
    
  /**
   * Notifies the send buffer inspection event and renumbers the buffered
   * messages if the buffer size changed.
   * @param evtDesc
   */
  protected void fireSendBufferInspect(String evtDesc) {
    
    if (queue.size() == 0) {
      return;
    }

    int sz = ((Sequenceable)queue.get()).getSequenceNumber() - 1;
    int osz = queue.size();
    if (TrspLogger.isLoggable(Level.FINE)) {
      TrspLogger.log(Level.FINE, "Notifying send buffer inspection event="+evtDesc+"; connection ID="+id+"...");
    }
    TrspEvent evt = new TrspEvent(evtDesc, "Please execute the inspection on this tread", new BufferImage(queue));
    notifyConnectionEvent(evt);
    if (TrspLogger.isLoggable(Level.FINE)) {
      TrspLogger.log(Level.FINE, "Notified send buffer inspection event="+evtDesc+"; before size="+osz+" after size="+queue.size()+"; connection ID="+id);
    }
    if (osz != queue.size()) {
      // Update the sequence number.
      for (Iterator j = queue.iterator(); j.hasNext(); ) {
        sz++;
        ((Sequenceable)j.next()).setSequenceNumber(sz);
      }
      sendSequenceNumber = sz;
      evt = null;
    }
    
  }
    
}
