/*
 * Queues outgoing messages and posts them in batches over HTTP from a control thread. send()
 * stamps each message with an increasing sequence number and enqueues it under the queue's
 * external lock. Each doSomething round waits while the sender is disabled, calls the queue's
 * waitForEnqueueing, sleeps the configured send delay, then writes the connection id, up to the
 * configured maximum of non-null queued messages and a chain terminator. It reads a SeqCtrl back
 * and uses it to drop confirmed messages from the head of the queue. A failed or stopped send
 * leaves the queue untouched, so the same messages go again next round.
 */
package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.com.ControlThread;
import it.brilevik.trsp.com.CrossConnectionEvent;
import it.brilevik.trsp.com.CrossConnectionListener;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.SeqCtrl;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpConnectionConf;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.stream.factory.StreamFactory;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.logging.Level;

public class HttpConnectionSender extends Connection implements Runnable, CrossConnectionListener {
	
	/**
	 * Passed to URLFactory.createURL, which appends it, the current time and a counter to the
	 * configured path, so every request gets a different query string.
	 */
	protected static final String URL_PARAM = "?s=";

	
    // Il puntatore è prelevato da una factory.
    protected StreamFactory streamFactory = StreamFactory.getStreamFactory();

    // Il sendSequenceNumber è pilotato dalla sincronizzazione col monitor della LinkedQueue.
	protected int sendSequenceNumber = -1;
	// Si assegna il numero di sequenza nella sincronizzazione con la linked queue
	// per assicurare che i messaggi in coda siano ordinati per sendSequenceNumber crescente.
	protected Object lockSequenceNumber = new Object();

	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.Connection#send(java.lang.Object)
	 */
	@Override
	public Object send(Object message) throws Exception {
	    // Numbering and enqueueing under one lock keeps the queue ordered by sequence number; the
	    // first message gets 0, and a message that is not Sequenceable fails with
	    // ClassCastException before it is queued.
	    synchronized (queue.getLockForExternalSync()) {
	        sendSequenceNumber++;
	        ((Sequenceable) message).setSequenceNumber(sendSequenceNumber);
	        return queue.enqueue(message);
	    }
	}
	
	/**
	 * Starts true, so a new sender sends without an explicit enable.
	 */
	protected boolean enabled = true;
	/**
	 * Set by initialize() on the first sending() and cleared by closeConnection(), so the next
	 * send after a close initializes again.
	 */
	private boolean isInitialized;
	/**
	 * The same monitor that send() and sending() lock, cached for the wait in doSomething0.
	 */
	protected Object queueInternalLock;
	
	public HttpConnectionSender(ConnectionConf connectionConf) {
		super(connectionConf);
		name = "Basic Http";
		queueInternalLock = queue.getLockForExternalSync();
		if (TrspLogger.isLoggable(Level.CONFIG)) TrspLogger.log(Level.CONFIG,
                "send delay=" + ((HttpConnectionConf) conf).getSendDelay());
		if (TrspLogger.isLoggable(Level.CONFIG)) TrspLogger.log(Level.CONFIG,
                "max send per connection=" + ((HttpConnectionConf) conf).getMaxSendMsgsPerConnection());
		if (TrspLogger.isLoggable(Level.CONFIG)) TrspLogger.log(Level.CONFIG,
                "max msgs per default read tout=" + ((HttpConnectionConf) conf).getMaxMsgsPerDefReadTout());
		// Al termine 1 notify.
		wakeUp();
	}
	
	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.Connection#doSomething(it.brilevik.trsp.com.ControlThread)
	 */
	@Override
	protected void doSomething(ControlThread ctrlThrd) throws Exception {
		// Any exception, including an interrupted send-delay sleep, is only logged, so the control
		// thread keeps calling and the next round starts fresh.
		try {
			doSomething0(ctrlThrd);
		} catch (Exception e) {
			if (TrspLogger.isLoggable(Level.WARNING)) TrspLogger.log(Level.WARNING, "Sender/doSomething0() failed; stacktrace="
					+ Utils.stackTraceToString(e));
		}
	}
	
	/**
	 * Se la connessione è disabilitata attende di essere risvegliato.
	 * Altrimenti attende che ci siano messaggi in coda, li spedisce al sistema remoto
	 * e rimuove dalla testa della coda quelli confermati dalla risposta.
	 */
	private void doSomething0(ControlThread ctrlThrd) throws Exception {
		// ============================================================================================================================
		// Inizio protetto dalla risorsa this.
		// ============================================================================================================================
		synchronized (this) {
			// While disabled, it returns at once if the connection is not running or the thread is
			// stopping; otherwise it waits on this until setEnabled(true) or closeConnection()
			// notifies, then returns so the next round rechecks everything.
			if (! isEnabled()) {
				if (TrspLogger.isLoggable(Level.FINER)) TrspLogger.log(Level.FINER, "Sender waiting...; connectionRunning=" + connectionRunning
						+ "; thread name=" + Thread.currentThread().getName());
				if (! connectionRunning) return;
				if ("STOP".equals(ctrlThrd.mode)) return;
				try { wait(); } catch (InterruptedException ie) { ie.printStackTrace(); }
				if (TrspLogger.isLoggable(Level.FINER)) TrspLogger.log(Level.FINER, "Sender waked up; connectionRunning=" + connectionRunning
						+ "; thread name=" + Thread.currentThread().getName());
				return;
			}
		// ============================================================================================================================
		// Fine protetto dalla risorsa this.
		// ============================================================================================================================
		}
		// ============================================================================================================================
		// Inizio protetto dalla risorsa queueInternalLock e per la wait su queue.
		// ============================================================================================================================
		synchronized (queueInternalLock) {
			// Checked before blocking, so a stopping thread does not wait for a message that may
			// never come.
			if ("STOP".equals(ctrlThrd.mode)) return;
			queue.waitForEnqueueing();
		}
		// ============================================================================================================================
		// Fine protetto dalla risorsa queueInternalLock e per la wait su queue.
		// ============================================================================================================================

		// ============================================================================================================================
		// Inizio protetto dalla risorsa this.
		// ============================================================================================================================
		synchronized (this) {
			// Rechecked because setEnabled(false) may have run while the thread was waiting;
			// setEnabled also calls queue.wakeUp() to release that wait.
			if (! isEnabled()) return;
		// ============================================================================================================================
		// Fine protetto dalla risorsa this.
		// ============================================================================================================================
		}
		
		// Aspetta un tempo prefissato.
		Thread.sleep(((HttpConnectionConf) conf).getSendDelay());

		// Spedisce.
		SeqCtrl seqCtrl = sending(ctrlThrd);
		
		// Nothing is removed, so unconfirmed messages stay at the head and are resent in the next
		// round.
		if (seqCtrl == null || (seqCtrl.equals(Protocol.SEQCTRL_UNDEFINED))) {
			// Spedizione fallita o dati non spediti in questa istanza.
			// Lascia stare la coda e ricomincia.
			return;
		}
		// Rimuove elementi da quella in testa.
		queue.removeSequenceableHeadElements(seqCtrl);
	}
	
	/**
	 * Scales the read timeout with the backlog. With maxMsgsPerDefReadTout 10 and maxSend 50, a
	 * queue of 30 gives factor 3 and 3 × defaultSoTimeout; a queue of 80 is capped at 50, giving
	 * factor 5. A queue under 10, or maxMsgsPerDefReadTout above maxSend, leaves the timeout
	 * unchanged.
	 */
	private void adjustReadTOut(HttpURLConnection httpCnx) {
		float maxMsgsPerDefReadTout = ((HttpConnectionConf) conf).getMaxMsgsPerDefReadTout();
		int maxSend = ((HttpConnectionConf) conf).getMaxSendMsgsPerConnection();
		if (maxMsgsPerDefReadTout > maxSend) return;
		float qSize = queue.size();
		if (qSize < maxMsgsPerDefReadTout) return;
		if (qSize > maxSend) qSize = maxSend;
		float factor = qSize / maxMsgsPerDefReadTout;
		int tOutMillis = (int) (factor * ConnectionFactory.defaultSoTimeout);
		httpCnx.setReadTimeout(tOutMillis);
	}

	/**
	 * Invia al sistema remoto al massimo MaxSendMsgsPerConnection messaggi della coda
	 * e restituisce il SeqCtrl ricevuto in risposta, oppure null se non c'è nulla
	 * da spedire, il thread è in arresto o la spedizione fallisce.
	 */
	public SeqCtrl sending(ControlThread ctrlThrd) {
		// Returns null without opening a connection when the thread is stopping.
		if ("STOP".equals(ctrlThrd.mode)) return null;
		int sent = -1;
        ObjectOutput objOut = null;
        ObjectInput objIn = null;
		Object incoming = null;
		HttpURLConnection httpCnx = null;
		try {
		    if (! isInitialized) initialize();
	        // The connection is created before the queue lock is taken, so send() is not blocked
	        // while it is built.
	        httpCnx = ConnectionFactory.createConnection(getUrl());
	        long tWriteStart;
            // Holding the lock while iterating keeps send() from adding to the queue mid-batch;
            // only the terminator is written after release.
            synchronized (queue.getLockForExternalSync()) {
                if (queue.size() == 0) return null;
                adjustReadTOut(httpCnx);
                objOut = streamFactory.createObjectOutputStream(httpCnx.getOutputStream());
                // Checked again after opening the output stream, since that call can block; on
                // stop the stream is closed and the connection dropped with nothing sent.
                if ("STOP".equals(ctrlThrd.mode)) {
                    try { objOut.close(); } catch (Exception ex) {}
                    httpCnx.disconnect();
                    return null;
                }
                // The connection id always precedes the messages.
                objOut.writeObject(getConnectionId());
                tWriteStart = System.currentTimeMillis();
                int maxSend = ((HttpConnectionConf) conf).getMaxSendMsgsPerConnection();
                sent = 0;
                Iterator it = queue.iterator();
                Object obj = null;
                // Null entries, such as the one closeConnection() enqueues to release a waiting
                // thread, are skipped and not counted toward maxSend.
                while (it.hasNext() && sent < maxSend) {
                    obj = it.next();
                    if (obj == null) {
                        continue;
                    }
                    sent++;
                    objOut.writeObject(obj);
                }
                obj = null;
                it = null;
            }
            // Il terminatore della catena di messaggi è scritto fuori dal blocco sincronizzato.
            objOut.writeObject(Protocol.CHAIN_END);
			// Covers only the time from after the id was written to after the terminator.
			float tWrite = System.currentTimeMillis() - tWriteStart;
			objOut.close();
			long tTransfer = System.currentTimeMillis();
			// Getting the input stream waits for the reply, so tTransfer includes the remote
			// side's processing time.
			objIn = streamFactory.createObjectInputStream(httpCnx.getInputStream());
			tTransfer = System.currentTimeMillis() - tTransfer;
			// Messages per millisecond, or -1 when the reply came back in under a millisecond. For
			// example, 20 messages in 400 ms give 0.05, logged as 50 msgs/sec.
			float tuning = tTransfer == 0 ? -1 : ((float) sent) / ((float) tTransfer);
			// A reply that is not a SeqCtrl throws ClassCastException, which the catch below turns
			// into a null result.
			incoming = (SeqCtrl) objIn.readObject();
			objIn.close();
			if (TrspLogger.isLoggable(Level.FINER)) TrspLogger.log(Level.FINER, "Sent " + sent + "; write time=" + ((long) tWrite)
					+ " transfer time=" + tTransfer + "; read tout=" + httpCnx.getReadTimeout()
					+ " tuning=" + ((long) (tuning * ConnectionFactory.defaultSoTimeout)) + " msgs/defReadTout ("
					+ ((long) (tuning * 1000)) + " msgs/sec); thread name="
					+ Thread.currentThread().getName());
		} catch (Exception e) {
            e.printStackTrace();
			// During shutdown the failure is logged at INFO and the streams closed. Otherwise it
			// is logged as a warning and the thread sleeps 500 ms before returning null, so a
			// failing server is not retried in a tight loop.
			if (! connectionRunning) {
				if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, "Catched exception with connectionRunning=false in sender; reason="
						+ e.getClass().getName() + "/" + e.getMessage()
						+ "; thread name=" + Thread.currentThread().getName()
						+ "; connection ID=" + id);
				try { if (objOut != null) objOut.close(); } catch (Exception ex) {}
				try { if (objIn != null) objIn.close(); } catch (Exception ex) {}
			} else {
				try { if (objOut != null) objOut.close(); } catch (Exception ex) {}
				try { if (objIn != null) objIn.close(); } catch (Exception ex) {}
				objOut = null;
				objIn = null;
				if (TrspLogger.isLoggable(Level.WARNING)) TrspLogger.log(Level.WARNING, "Tampon sleep in sender; written=" + sent
						+ "; read tout=" + (httpCnx == null ? -1 : httpCnx.getReadTimeout()) + "; reason="
						+ e.getClass().getName() + "/" + e.getMessage()
						+ "; thread name=" + Thread.currentThread().getName()
						+ "; connection ID=" + id);
				try { Thread.sleep(500); } catch (Exception ex) {}
			}
			return null;
		}
		objOut = null;
		objIn = null;
		httpCnx = null;
		return (SeqCtrl) incoming;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.Connection#receive(it.brilevik.trsp.com.ControlThread)
	 */
	@Override
	public Object receive(ControlThread ctrlThread) {
		// Always null: this connection only sends.
		return null;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------
	// Misc.
	// ---------------------------------------------------------------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see it.brilevik.trsp.com.Connection#closeConnection()
	 */
	@Override
	protected void closeConnection() {
		// notify() releases a thread waiting in doSomething0 while disabled, and the null enqueue
		// releases one waiting for enqueueing.
		synchronized (this) {
			// Fa uscire la wait.
			notify();
		}
		// Fa uscire la wait di enqueue.
		queue.enqueue(null);
		isInitialized = false;
	}
	
	protected void initialize() throws Exception {
	    isInitialized = true;
	}
	
	// ---------------------------------------------------------------------------------------------------------------------------------
	// Proprietà.
	// ---------------------------------------------------------------------------------------------------------------------------------
	
	/**
	 * @return l'URL configurato con in coda un parametro univoco
	 * @throws Exception
	 */
	protected URL getUrl() throws Exception {
		// Builds a fresh unique URL on each call from the URL currently in the configuration.
		return URLFactory.createURL(((HttpConnectionConf) conf).getUrl(), URL_PARAM);
	}

	/**
	 * Takes effect from the next sending(), because getUrl() reads the configuration each time.
	 */
	public void setUrl(URL sUrl) {
		((HttpConnectionConf) conf).setUrl(sUrl);
	}

	@Override
	public ConnectionInfo getConnectionInfo() {
		return new ConnectionInfo(
				name, mainThread,
				((HttpConnectionConf) conf).getUrl(),
				id); 
	}

	/**
	 * Synchronized on this, the monitor doSomething0 waits on. Enabling notifies that wait, and
	 * the queue is woken in both cases so a waiting thread rechecks isEnabled().
	 */
	@Override
	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (this.enabled) {
			// Se abilitato, risveglia il thred d'invio!
			notify();
		}
		queue.wakeUp();
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Events that are not HttpCrossEvent, and unknown types, are ignored; a parameter of the wrong
	 * class throws ClassCastException to the caller.
	 */
	public void crossConnectionEvent(CrossConnectionEvent event) {
		if (event instanceof HttpCrossEvent) {
			HttpCrossEvent httpEvent = (HttpCrossEvent) event;
			switch (httpEvent.getType()) {
				case HttpCrossEvent.setUrl:
					setUrl((URL) httpEvent.getParam());
					break;
				case HttpCrossEvent.idChanged:
					setConnectionId(httpEvent.getParam());
					break;
				case HttpCrossEvent.setEnabled:
					setEnabled(((Boolean) httpEvent.getParam()).booleanValue());
					break;
			}
		}
	}

}
