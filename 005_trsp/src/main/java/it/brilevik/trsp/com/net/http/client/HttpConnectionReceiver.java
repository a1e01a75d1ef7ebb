package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.com.ControlThread;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.CorruptedSequenceException;
import it.brilevik.trsp.common.Sequenceable;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpConnectionConf;
import it.brilevik.trsp.load.client.BalancerClient;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.inst.PckString;
import it.brilevik.trsp.pack.stream.factory.StreamFactory;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.logging.Level;

/**
 * Http connection that receives sequenced messages from the server.
 */
public class HttpConnectionReceiver extends Connection implements Runnable {
	protected static final String URL_PARAM = "?r=";
	
	protected int pushSequenceNumber = -1;
	
	/** The stream factory (Output/Input Streams). */
	protected StreamFactory streamFactory;
	
	protected boolean initialized;
	
	protected ObjectInput is;
	protected ObjectOutput os;
	protected HttpURLConnection con;
	
	/**
	 * This flag is set to 'true' when an exception is raised (it means that a
	 * new receiver thread must be started; on the other side, if there has not
	 * been an exception, the running thread is enough).
	 */
	private boolean exceptionRaised = false;
	
	/** Thread checking that Keep-Alive messages are received. */
	protected KeepAliveChecker kAliveChecker;
	
	/** Local host address, sent to the server as extra data. */
	protected PckString localAddress;
	
	private Thread innerThread;

	private Object thReplacingLock = new Object();
	
	private boolean useMsgsAsKalive;
	
	/**
	 * The constructor.
	 * Usually it is called by a sub-class.
	 * 
	 * @param conf the connection configuration (in this instance is
	 *        it paramount to have here an http connection configuration).
	 */
	public HttpConnectionReceiver(ConnectionConf conf) {
		super(conf);
		
		streamFactory = StreamFactory.getStreamFactory();

		name = "Basic Http";

		String n;
		try {
			n = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			n = "";
		}
		localAddress = new PckString(n);
		
		useMsgsAsKalive = ((HttpConnectionConf) this.conf).isUseMsgsAsKalive(); 
		if(TrspLogger.isLoggable(Level.CONFIG))
			TrspLogger.log(Level.CONFIG, "useMsgsAsKalive=" + useMsgsAsKalive);
	}
	
	/**
	 * In 'RUN' mode resolves the balanced URL (if a load balancer is
	 * configured) and starts the thread delivering queued messages.
	 */
	public void run() {
		if("RUN".equals(((ControlThread) Thread.currentThread()).mode)) {
			URL loadBalancerURL = ((HttpConnectionConf) conf).getLoadBalancerUrl();
			if(loadBalancerURL == null) {
				if(TrspLogger.isLoggable(Level.INFO))
					TrspLogger.log(Level.INFO, "Null load balancer URL; using url="
							+ ((HttpConnectionConf) conf).getUrl());
			}
			else {
				URL u = null;
				// when no balanced url is obtained, the configured url is kept
				try {
					u = BalancerClient.getBalancedURL(
							URLFactory.createURL(loadBalancerURL, URL_PARAM));
					if(TrspLogger.isLoggable(Level.INFO))
						TrspLogger.log(Level.INFO, "Got a balanced URL=" + u
								+ " from " + loadBalancerURL);
				}
				catch(Exception e) {
					if(TrspLogger.isLoggable(Level.WARNING))
						TrspLogger.log(Level.WARNING,
								"Unable to get a balanced URL from " + loadBalancerURL);
				}
				if(u != null) {
					((HttpConnectionConf) conf).setUrl(u);
					// notify other connections (if any) 
					crossNotifyUrl(u);
				}
				u = null; loadBalancerURL = null;
			}
		
			// starts the thread that delivers queued messages
			connectionRunning = true;
			innerThread = new InnerThread();
			innerThread.start();
		}
		super.run();
    }

    /**
     * Receives messages from the connection.
     * 
	 * @throws Exception the exception.
     */
    protected void doSomething(ControlThread t) throws Exception {
		receive(t);
	}
    
    /** 
     * allows adding of auxiliary behaviour related to received object
     */
    protected void received(Object o) {
    }
    
	/**
	 * 'send' is meaningless in a receiver: it does nothing.
	 * 
	 * @return always 'null'
	 */
	public Object send(Object o) {
		return null;
	}
	
	private boolean chkSeqNumbAndEnqueue(Sequenceable o, ControlThread t)
			throws CorruptedSequenceException {
		synchronized (thReplacingLock) {
			if("STOP".equals(t.mode)) {
				if(TrspLogger.isLoggable(Level.WARNING))
					TrspLogger.log(Level.WARNING,
							"Rcv -> nulled from thread in STOP mode received sequence number="
							+ o.getSequenceNumber() + "; client connection ID=" + id);
				return true; // back to doSomething ...
			}
			pushSequenceNumber++;
			// all right: received message with correct sequence number
			if(o.getSequenceNumber() == pushSequenceNumber) {
				received(queue.enqueue(o));	
				if(TrspLogger.isLoggable(Level.FINEST))
					TrspLogger.log(Level.FINEST, "Rcv -> enqueued " + o);
				return true; // back to doSomething ...
			}
			if(o.getSequenceNumber() >= pushSequenceNumber) {
				String aux = "Rcv -> corrupted sequence: current received " +
						"sequence number=" + o.getSequenceNumber() + "; " +
						"expected=" + pushSequenceNumber;
				if(TrspLogger.isLoggable(Level.SEVERE))
					TrspLogger.log(Level.SEVERE, 
							aux + "; client connection ID=" + id);
				pushSequenceNumber--;
				throw new CorruptedSequenceException(aux);
			}
			if(TrspLogger.isLoggable(Level.WARNING))
				TrspLogger.log(Level.WARNING,
						"Rcv -> skipped received sequence number=" + o.getSequenceNumber()
						+ "; expected=" + pushSequenceNumber
						+ "; client connection ID=" + id);
			pushSequenceNumber--;
			return false;
		}
	}

	/** 
	 * This method allows client making more than one attempt to connect to a
	 * web server
	 */
	protected int getConnectionAttempts() {
		return 3;
	}
	
	/**
	 * Receive a message as an Object. This method enqueues received messages
	 * and handles a lost connection.
	 *
	 * @return the object read.
	 * @throws Exception the exception.
	 */
	public Object receive(ControlThread t) throws Exception {
		try {
			if("HEXC".equals(t.mode)) {
				throw new Exception("Exception raised by control thread=" +
						t.getName());
			}
				
			if(!initialized) {
				if("STOP".equals(t.mode)) {
					return null;
				}
				int cnt = 0;
				while(cnt < getConnectionAttempts()) {
					setConnectionId(null);
					((HttpConnectionConf) conf).setExtra(localAddress);
					try {
						initializeStreams();
						break;
					} catch(Exception e) {
						if(TrspLogger.isLoggable(Level.WARNING))
							TrspLogger.log(Level.WARNING, "Connection attempt (" + cnt
									+ ") to " + ((HttpConnectionConf) conf).getUrl()
									+ " failed; reason=" + e.getClass().getName()
									+ "/" + e.getMessage());
						if(cnt == getConnectionAttempts() - 1) {
							throw e;
						}
					}
					++cnt;
				}
				initializeCommit();
				initializeChannelChecking();
			}
			
			Object o = null;
			boolean mustWait = true;
			while(mustWait) {
				o = is.readObject();
				// blocks until a message can be read
				if(o != null) {
					// keep-alive messages are not enqueued
					if(o.equals(Protocol.KEEPALIVE)) {
						if(kAliveChecker != null)
							kAliveChecker.reset();
						if(TrspLogger.isLoggable(Level.FINE))
							TrspLogger.log(Level.FINE, "Rcv -> " + o.toString());
					}
					else {
						if(useMsgsAsKalive && kAliveChecker != null)
							kAliveChecker.reset();
						mustWait = !chkSeqNumbAndEnqueue((Sequenceable) o, t);
					}
				}
			}
			return o;
		} catch(Exception e) {
			if(!connectionRunning) {
				if(TrspLogger.isLoggable(Level.INFO))
					TrspLogger.log(Level.INFO,
							"Catched exception with connectionRunning=false in receiver; reason="
							+ e.getClass().getName() + "/" + e.getMessage()
							+ "; thread name=" + Thread.currentThread().getName()
							+ "; connection ID=" + id);
				return null;
			}
			synchronized (thReplacingLock) {
				if(!"RUN".equals(t.mode) && !"HEXC".equals(t.mode)) {
					return null;
				}
				// this is not a normal 'STOP': this thread was constructed in
				// set-up phase, it is not a 'new' reincarnation of the old one
				// as in 'chkReplacingReceiverThread'
				if(TrspLogger.isLoggable(Level.WARNING))
					TrspLogger.log(Level.WARNING, "Catched missing connection to "
							+ ((HttpConnectionConf) conf).getUrl().getHost()
							+ "; reason=" + e.getClass().getName() + "/" + e.getMessage()
							+ "; connection ID=" + id);
				
				// *** IMPORTANT ***
				// the two following statements make you able to overcome any
				// 'STOP' from the duplexer 
				t.mode = "RUN";
				initialized = false;
				
				// *** IMPORTANT ***
				// reraise exception only when running in 'stable RUN' mode
				exceptionRaised = true;
				
				// empty 'chkReplacingReceiverThread' to be sure that only one
				// 'RECEIV' thread is active at a given time
				if(kAliveChecker != null)
					kAliveChecker.exit();
				kAliveChecker = null;
				
				final ObjectOutput osToCLose = os;
				os = null;
				final ObjectInput isToCLose = is;
				is = null;
				con = null;

				Runnable r = new Runnable() {
					public void run() {
						if(TrspLogger.isLoggable(Level.INFO))
							TrspLogger.log(Level.INFO, "Closing old streams on thread "
									+ Thread.currentThread().getName()
									+ "; connection ID=" + HttpConnectionReceiver.this.id + "..."); 

						try {
							if(osToCLose != null)
								osToCLose.close();
						}
						catch(Exception ee) {}
			
						try {
							if(isToCLose != null)
								isToCLose.close();
						}
						catch(Exception ee) {}
						
						if(TrspLogger.isLoggable(Level.INFO))
							TrspLogger.log(Level.INFO, "Closed old streams on thread "
									+ Thread.currentThread().getName()
									+ "; connection ID=" + HttpConnectionReceiver.this.id);
					}
				};
				(new Thread(r)).start();	
			}
			
			// first of all notify other working threads ...
			if(TrspLogger.isLoggable(Level.FINER))
				TrspLogger.log(Level.FINER, "Receiver: calling 'crossNotifyEnabled(false)' ...");
			crossNotifyEnabled(false);
			if(TrspLogger.isLoggable(Level.FINER))
				TrspLogger.log(Level.FINER, "Receiver: exited from 'crossNotifyEnabled(false)' call");
			
			if(connectionRunning)
				throw new Exception("Unable to recover web-connection to '"
						+ ((HttpConnectionConf) conf).getUrl().getHost()
						+ "'; reason=" + e.getMessage());
		}
		return null;
	}

	/** 
	 * Must be redefined since You have to enqueue the 'null' object to let the
	 * sender to die.
	 */
	protected void closeConnection() {
		queue.enqueue(null);
		
		// empty 'chkReplacingReceiverThread' to be sure that only one 'RECEIV'
		// thread is active at a given time
			if(kAliveChecker != null)
				kAliveChecker.exit();
			kAliveChecker = null;
		
		disconnect();
		try {
			if(os != null)
				os.close();
		} catch(Exception e) {
		}
		try {
			if(is != null)
				is.close();
		} catch(Exception e) {
		}

		os = null;
		is = null;
		con = null;
		initialized = false;
	}

	protected void disconnect() {
		ObjectInput txt = null;
		ObjectOutput out = null;
		HttpURLConnection conPost = null;
		try {
			if(TrspLogger.isLoggable(Level.INFO))
				TrspLogger.log(Level.INFO, "Disconnecting; connection ID=" + id + "...");  
			conPost = ConnectionFactory.createConnection(getUrl());
			out = streamFactory.createObjectOutputStream(conPost.getOutputStream());
			out.writeObject(getConnectionId());
			out.writeObject(Protocol.DISCONNECT);
			out.close();
			txt = streamFactory.createObjectInputStream(conPost.getInputStream());
			txt.readObject();
			txt.close();
			if(TrspLogger.isLoggable(Level.INFO))
				TrspLogger.log(Level.INFO, "Disconnected; connection ID=" + id);  
		} catch(Exception e) {
			String aux = e.getMessage();
			if(TrspLogger.isLoggable(Level.WARNING))
				TrspLogger.log(Level.WARNING, "Disconnected with error; reason=" + aux
						+ "; connection ID=" + id);
		} finally {
			try { if(out != null) out.close(); } catch(Exception e) {}
			try { if(txt != null) txt.close(); } catch(Exception e) {}
			if(conPost != null) conPost.disconnect();
			txt = null;
			out = null;
			conPost = null;
		}
	}

	/**
	 * Opens the streams, commits the initialization and starts the
	 * keep-alive checking.
	 * 
	 * @return the first object received from the server
	 * @throws Exception the exception
	 */
	protected Object initialize() throws Exception {
		Object o = initializeStreams();
		initializeCommit();
		initializeChannelChecking();
		return o;
	}
	
	/**
	 * Set the 'initialized' flag. 
	 */
	protected void initializeCommit() {
		initialized = true;
		// after propagation of ENABLED flag, 'sender' will send
		// KEEPALIVE messages
		wakeUp();
	}

	/**
	 * Starts the keep-alive checker.
	 */
	protected void initializeChannelChecking() {
		kAliveChecker = new KeepAliveChecker(
				((HttpConnectionConf) conf).getKeepAliveTOut());
		kAliveChecker.start();
	}
	
	/**
	 * Setup process.
	 * At a minimum, the socket (or the connection) must be opened and linked
	 * to object input/output streams.
	 */
	protected Object initializeStreams() throws Exception {
		URL u = null;
		synchronized (thReplacingLock) {
			exceptionRaised = false;
		}
		u = getUrl();
		if(TrspLogger.isLoggable(Level.INFO))
			TrspLogger.log(Level.INFO, "Connecting to " + u + "...");  
		con = ConnectionFactory.createConnection(u);
		if(con.getReadTimeout() < ((HttpConnectionConf) conf).getKeepAliveTOut())
			con.setReadTimeout(((HttpConnectionConf) conf).getKeepAliveTOut()
					+ 1000 * 20); // margin over the keep-alive timeout
		os = streamFactory.createObjectOutputStream(con.getOutputStream());
		Object cId = getConnectionId();
		if(cId != null)
			os.writeObject(cId); // write client connection ID if possible
		os.writeObject(((HttpConnectionConf) conf).getFirstMsg());
		if(((HttpConnectionConf) conf).getExtra() != null)
			os.writeObject(((HttpConnectionConf) conf).getExtra());
		os.close();
		ObjectInput in = null;
		Object o;
		try {
			in = streamFactory.createObjectInputStream(con.getInputStream());
			is = in;
			// may raise an exception if server is not available
			o = is.readObject();
		} catch(Exception e) {
			try { if(in != null) in.close(); } catch(Exception e2) {}
			con.disconnect();
			throw e;
		}
		if(cId == null) { 
			if(TrspLogger.isLoggable(Level.INFO))
				TrspLogger.log(Level.INFO, "Connection ID assigned by server=" + o);  
			setConnectionId(o);
		}
		else
			receivedOnConnection(o);
			
		return o;
	}

	protected void crossNotifyEnabled(boolean enabled) {
		// event type 2: enabled flag
		notifyCrossConnectionEvent(
				new HttpCrossEvent((byte) 2, 
						new Boolean(enabled)));
	}

	protected void crossNotifyUrl(URL url) {
		// event type 0: url
		notifyCrossConnectionEvent(
				new HttpCrossEvent((byte) 0, url));
	}
	
	/**
	 * In this method one gets an answer object (which is supposed to be a
	 * 'nextUrl') from a previously opened connection.
	 * By default this method does nothing; however, in some
	 * cases it might be useful to have it available. 
	 */
	protected void receivedOnConnection(Object o) {
	}

	/**
	 * 
	 * @see it.brilevik.trsp.com.Connection#getConnectionInfo()
	 */
	public ConnectionInfo getConnectionInfo() {
		return new ConnectionInfo(name, mainThread,
				((HttpConnectionConf) conf).getUrl(), id);
	}

	/** 
	 * The receiver sets the client id assigned to a newly opened connection.
	 */ 
	public void setConnectionId(Object aConnectionId) {
		super.setConnectionId(aConnectionId);
		// event type 1: connection id
		notifyCrossConnectionEvent(
				(new HttpCrossEvent((byte) 1,
						aConnectionId)));
	}

	/**
	 * 
	 * @return the configured url with the request parameter
	 * @throws Exception the exception
	 */
	protected URL getUrl() throws Exception {
		return URLFactory.createURL(((HttpConnectionConf) conf).getUrl(),
				URL_PARAM);
	}

	/**
	 * This thread checks if the connection is up and running; it checks if a
	 * KEEPALIVE message is correctly received from the server.
	 *
	 */
	class KeepAliveChecker extends Thread {
		/** keep track of thread mode */
		private boolean running;
		/** timeout */
		private int tOut;
		
		private Object kAliveLock = new Object();
		private boolean kAliveReceived;
		
    	public KeepAliveChecker(int to) {
    		running = true;
    		kAliveReceived = false;
    		tOut = to;
    		setName("Trsp-KAlive-" + getName());
    	}
    	
    	/** 
    	 * exit from the thread: notify that you must stop
    	 */
    	public void exit() {
    		synchronized (kAliveLock) {
    			running = false;
    			kAliveLock.notify();
    		}
    	}

    	/**
    	 * Use this method to set the "received" flag.
    	 * This method is usually called from receive.
    	 */ 
    	public void reset() {
    		synchronized (kAliveLock) {
    			kAliveReceived = true;
    			kAliveLock.notify();
    		}
    	}
    	
    	private boolean isRunning() {
    		boolean r;
    		synchronized (kAliveLock) {
				r = running;
			}
    		return r;
    	}
    	
    	public void run() {
    		while(isRunning()) {
    			synchronized (kAliveLock) {
    				try {
    					kAliveLock.wait(tOut);
    					
    					if(!isRunning()) {
    						if (TrspLogger.isLoggable(Level.FINE)) {	
    							TrspLogger.log(Level.FINE, "Keep-alive exiting...");
    						} 
    						break;
    					}
    					
    					if(!kAliveReceived) {
    						System.out.println("chk keep-alive ko");
                        	if(TrspLogger.isLoggable(Level.WARNING))
                        		TrspLogger.log(
                        			Level.WARNING,
                                    "Chk keep-alive ko; aborting connection; connection ID="
                                    + HttpConnectionReceiver.this.id + "... ");
                        	chkReplacingReceiverThread();
                        	break;
    					}
    					kAliveReceived = false;
    				}
    				catch(Exception e) {
    					e.printStackTrace();
    				}
    			}   			
    		}
    	}
    }

	/**
	 * Delivers the queued messages while the connection is running.
	 */
	class InnerThread extends Thread {
		public InnerThread() {
			setName("Trsp-Inner-" + getName());
		}

		public void run() {
			while(connectionRunning) {
				try {
					notifyReceived(queue.dequeue());
				}
				catch(Exception e) {
					if(TrspLogger.isLoggable(Level.WARNING))
						TrspLogger.log(Level.WARNING, "Delivery of a received message failed; reason="
								+ e.getClass().getName() + "/" + e.getMessage() + "; connection ID=" + id);
				}
			}
		}
	}

	/**
	 * Replaces the receiver thread unless 'receive' has already handled
	 * the failure.
	 */
	private void chkReplacingReceiverThread() {
		synchronized (thReplacingLock) {
			// exception has already been raised by 'receive' and a
			// new connection has already been opened/set-up
			// in this case it is rather improper to start a new
			// main thread. This branch is to avoid multiple
			// connection occurring at nearly the same time
			if(exceptionRaised) {
				if(TrspLogger.isLoggable(Level.INFO))
					TrspLogger.log(Level.INFO, "Receiver thread not replaced; old thread="
							+ (mainThread == null? "": mainThread.getName())
							+ " remained; connection ID=" + id);
			}
			else {
				// sets mode 'STOP' to existing thread and starts
				// a new one: exceptions coherently raised by 'send'
				// will act upon the new one
				Thread t = startMainThread("STOP", "HEXC");
				if(TrspLogger.isLoggable(Level.INFO))
					TrspLogger.log(Level.INFO, "Replaced receiver thread; old thread="
							+ (t == null? "": t.getName())
							+ ", new thread=" + mainThread.getName()
							+ "; connection ID=" + id);
			}
		}
	}
	
	/**
	 * Does nothing in this implementation.
	 * 
	 * @param f
	 */
	public void setEnabled(boolean f) {
	}
	
	/**
	 * In this implementation it allways returns 'true'.
	 */
	public boolean isEnabled() {
		return true;
	}
	
}
