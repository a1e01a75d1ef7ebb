/*
 * Runs a servlet that keeps long-lived client connections alive over repeated HTTP requests, each
 * carrying a stream of serialized objects whose first object picks the path. A ConnectionRequest
 * creates an Agent under a new connection id and parks the request thread. A ConnectionId followed
 * by a command token handles reconnection, acknowledgement, disconnect or admin reports; any other
 * object after the id is forwarded to the agent. Agents live in a static map guarded by
 * lockAgents, and per-connection records live in a static history map guarded by lockHistory, both
 * shared by every instance of the class. init registers the webapp and starts a keep-alive thread;
 * destroy writes the history to a file, unregisters and stops that thread.
 */
package it.brilevik.trsp.server.market.servlet;

import it.brilevik.trsp.load.server.BalancerServlet;
import it.brilevik.trsp.pack.inst.ServerInstance;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import unnamed.AppVersion;
import unnamed.BrokerStats;
import unnamed.Commands;
import unnamed.Config;
import unnamed.ConnectionFactory2;
import unnamed.ConnectionId;
import unnamed.ConnectionOptions;
import unnamed.ConnectionRequest;
import unnamed.ByteCodec;
import unnamed.Log;
import unnamed.ResettableObjectOutput;
import unnamed.StreamFactory;
import unnamed.TrspSession;

/**
 * Apart from the keep-alive thread, all connection state is held in static fields, so every
 * instance of this servlet class in the same class loader sees the same agents and history;
 * subclasses can supply their own settings object by overriding getSettings.
 */
public class BrokerServlet extends HttpServlet {
	
	/**
	 * Name of the webapp as derived by getContextName in init; it is the key used for every
	 * ContextRegistry call, including the client-count updates in removeAgent and in the
	 * new-connection path.
	 */
	private static String servletContextName;
	
	/**
	 * Source of numeric ids for new connections; it is only pre-incremented while holding
	 * lockConnId, so the first id handed out is 1 and two requests never get the same number.
	 */
	private static int progConnId = 0;
	private static Object lockConnId = new Object();

	/**
	 * One factory builds both the object input stream and the object output stream for every
	 * request handled here.
	 */
	private static StreamFactory streamFactory = null;
	static {
		streamFactory = StreamFactory.getInstance();
	}
	// classi con cui si legge la richiesta di un client: oggetti del trasporto e messaggi dello strato superiore
	private static final ObjectInputFilter requestFilter =
		ObjectInputFilter.Config.createFilter("it.brilevik.**;unnamed.*;java.lang.*;java.util.*;java.io.File;!*");
	
	//*********************************************************************************************************************************
	//  Variabili di classe che contengono gli agenti/connessioni, protette da lockAgents
	//*********************************************************************************************************************************
	static Object lockAgents = new Object();
	/**
	 * Raw map from connid.getConnectionId() to Agent; every read and write goes through
	 * lockAgents, and the size after each put or remove is pushed to ContextRegistry as the client
	 * count.
	 */
	static Map agents = new HashMap();

	//*********************************************************************************************************************************
	//  Mappa che contiene lo storico delle connessioni (attive e non)
	//*********************************************************************************************************************************
	public static Object lockHistory = new Object();
	/**
	 * Raw map from connection id to ConnectionRecord; the reconnect path reads a record for the
	 * touched id and adds an entry to it without a null check, so a record is expected to exist
	 * there before a client reconnects.
	 */
	public static Map history = new HashMap();

	//*********************************************************************************************************************************
	//  Thread di keep-alive
	//*********************************************************************************************************************************
	private KeepAliver aliver;
	
	/**
	 * Local host address, resolved once when the class loads; it stays null if resolution throws,
	 * and getServerStats reports it as-is.
	 */
	private static String address = null;
	static {
		try {
			address = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
		}
	}

	/**
	 * Returned, followed by the version in parentheses, for the CONNECTION_CHK admin command.
	 */
	private static final String CONNECTION_OK = "Connection ok!";  
	/**
	 * Column titles for the webapp report; rows below it are tab-separated name and count pairs.
	 */
	private static final String WEBAPP_HEADER = "WEBAPP\tCLIENTS\n------- --------"; 
	/**
	 * Column titles for the CLIENTS report; appendClientList pads each cell with one to three tabs
	 * depending on its length so the values line up under these titles.
	 */
	private static final String LIST_HEADER = "C/S ID\tPUBLIC/PRIVATE ADDRESS\t\t" +
												"LAST ACK/ACK STATE\t" +
												"SNT/PSHD/PSH BF/RSM BF\t" +
												"TIME OFFSET\t" +
												"PUSH THREAD/MODE\n" +
												"------- ------------------------------- ----------------------- ----------------------- --------------- --------------------------------";
	/**
	 * Column titles for the HISTORY report and for the history file written by storeHistoryToFile.
	 */
	private static final String HIST_HEADER = "C/S ID\tPUBLIC/PRIVATE ADDRESS\t\t" +
												"START\t\tEND/EXIT STATE\tRECONNECTIONS\n" +  
												"------- ------------------------------- --------------- --------------- "+
												"---------------------------------------------------------------------------------";
	/**
	 * Column titles for the UPLAYINFO report built by appendAgents.
	 */
	private static final String UPLAY_HEADER = "C/S ID\tPUBLIC/PRIVATE ADDRESS\t\t" +
												"UPPER LAYER INFO\n" +  
												"------- ------------------------------- "+
												"--------------------------------------------------------------------------------------------";
	/**
	 * Column titles for the THREADS report; appendThreadList pads names with one to seven tabs
	 * before the priority.
	 */
	private static final String THREADS_HEADER = "NAME\t\t\t\t\t\t\tPRIORITY\n" +
												"------------------------------------------------------- -------";
	
    /**
     * Time-of-day format with milliseconds for history and client-list cells; every format call on
     * it in this class runs while holding lockHistory, since a SimpleDateFormat keeps mutable
     * state between calls.
     */
    private static SimpleDateFormat simpleDateFormat = (SimpleDateFormat)DateFormat.getInstance();
    /**
     * Date-only format used just to build the history file name in storeHistoryToFile.
     */
    private static SimpleDateFormat simpleDateFormat1 = (SimpleDateFormat)DateFormat.getInstance();
    static {
    	// Both formatters start from the default locale instance and are then given fixed
    	// patterns, so their output does not depend on the locale's own pattern.
    	simpleDateFormat.applyPattern("HH:mm:ss.SS");
        simpleDateFormat1.applyPattern("yyyy-MM-dd");
    }
    
	/**
	 * Guards only the assignment and the null test of balancerServlet; the calls into the balancer
	 * in the append methods are made after the lock is released.
	 */
	private static Object lockBalancerServlet = new Object();
	private static BalancerServlet balancerServlet;
	/**
	 * Lets other code attach the load balancer whose state the BALANCER_* admin commands report;
	 * until this is called those commands answer "No balancer active".
	 */
	public static void setBalancerServlet(BalancerServlet bs) {
		synchronized(lockBalancerServlet) {
			balancerServlet = bs;
		}
	} 
	
	//*********************************************************************************************************************************
	//*********************************************************************************************************************************
	//*********************************************************************************************************************************
	
	private String getContextName(ServletConfig config) {
		// Works out the webapp name as the last segment of the root's real path, for example
		// "/srv/webapps/broker/" gives "broker"; a null or empty path throws inside the try, and
		// any exception falls back to a random number string.
		try {			
			StringBuffer sb = new StringBuffer(config.getServletContext().getRealPath("/"));
			// Drops one trailing separator first, so that lastIndexOf finds the separator before
			// the last segment rather than the one at the end.
			if (sb.charAt(sb.length()-1) == File.separatorChar) sb.deleteCharAt(sb.length()-1);
			return sb.substring(sb.lastIndexOf(File.separator)+1);
		} catch (Exception e) {}
		return String.valueOf(Math.random());
	}
	
	//*********************************************************************************************************************************
	//  Codice relativo all'init dell'istanza della servlet
	//*********************************************************************************************************************************
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		// Must run first so that the servlet config is stored before anything reads it through the
		// inherited accessors.
		super.init(config);
		
		servletContextName = getContextName(config);
		// A registry failure is only logged, so the servlet still starts even though the client
		// counts may not be recorded for it.
		try { ContextRegistry.addContext(servletContextName); } catch(Exception e) { 
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service: registration to WebappContext failed; ")
					.append("stacktrace=\n").append(ByteCodec.stackTraceToString(e)) .toString());
		}
		
		// The timer comes from the properties selected by getSettings(); if the "keepAliveTimer"
		// property is missing or not a number, parseLong throws and init fails.
		long keepAliveTimer = Long.parseLong(Config.getProperties(getSettings()).getProperty("keepAliveTimer"));
		// Each servlet instance owns one keep-alive thread and passes itself to it; destroy stops
		// that thread with exit().
		aliver = new KeepAliver(this, keepAliveTimer);
		aliver.start();

		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Broker service inited");
	}

	@Override
	public void destroy() {
		// The history is written while it still holds every record, before the context is removed
		// and before the keep-alive thread is stopped.
		super.destroy();
		storeHistoryToFile();
		ContextRegistry.removeContext(servletContextName);
		aliver.exit();

		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Broker service destroyed");
	}

	// rimuove l'agente dalla mappa e aggiorna il numero di client registrato nel contesto
	static void removeAgent(ConnectionId connid) {
		// The removal and the count update share the lock, so the count written to the registry is
		// the map size right after this removal even if other threads are adding agents.
		synchronized (lockAgents) { 
			agents.remove(connid.getConnectionId());
			try { ContextRegistry.setSlotByIndex(servletContextName, agents.size(), 0); } catch(Exception e) { 
				if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service: unable to update WebappContext/INFO_INDEX_CLIENTS; ")
						.append("thread=").append(Thread.currentThread().getName()).append("; ")
						.append("connection ID=").append(connid).append("...").toString());
			}
		} 
	}

	/**
	 * Every exception from processRequest is logged and swallowed here, so the container sees a
	 * normal return and the client gets whatever was written before the failure, often an empty
	 * body.
	 */
	protected void service(HttpServletRequest req, HttpServletResponse res) {
		try {
			processRequest(req, res);
		} catch(Exception e) {
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service failed; ")
					.append("thread=").append(Thread.currentThread().getName()).append("; ")
					.append("stacktrace=\n").append(ByteCodec.stackTraceToString(e)).toString());
		}
	}
	
	/**
	 * Reads the request objects in protocol order and answers on the response stream; for new
	 * connections and reconnections the thread stays here until the agent wakes it, and for the
	 * other requests it returns once the reply is written or the request is rejected.
	 */
	private void processRequest(HttpServletRequest req, HttpServletResponse res) throws Exception {
		if(Log.isLoggable(Level.FINER)) Log.log(Level.FINER, new StringBuffer("Broker service called; ")
				.append("remote address=").append(req.getRemoteAddr()).append("; ")
				.append("thread=").append(Thread.currentThread().getName()).toString());

		Agent agentStruct;
		ConnectionId connid;
		ResettableObjectOutput oos = null;
		
		// qui leggo il primo oggetto inviato dal client: o e' un connId, e in tal caso il server dovra' riattivare
		//   una vecchia connessione, oppure e' una richiesta di nuova connessione
		ObjectInput ois = streamFactory.createInputStream(req.getInputStream());
		// The filter is set only when the factory returns an ObjectInputStream; it admits classes
		// under the it.brilevik packages and their subpackages, classes directly in the unnamed
		// package, java.lang, java.util and java.io.File, and rejects every other class while the
		// stream is being deserialized.
		if (ois instanceof ObjectInputStream) ((ObjectInputStream)ois).setObjectInputFilter(requestFilter);

		Object obj = null, msg = null, last = null;

		// ****************************************************************************************************************
		//  Lettura iniziale dell'oggetto
		// ****************************************************************************************************************
		try {
			// A failure on the first object ends the request without any reply.
			obj = ois.readObject();
		} catch(Exception e) {
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service: inital object request handling failed; ")
					.append("reason=").append(e.getClass().getName()).append("/").append(e.getMessage()).append("; ") 
					.append("thread=").append(Thread.currentThread().getName()).toString());
			return;
		}

		// A known client sends its id first; the object after it is read into obj, so every later
		// branch tests that second object, not the id.
		if (obj instanceof ConnectionId) {
			connid = (ConnectionId)obj;

			try {
				obj = ois.readObject();
			} catch(Exception e) {
				if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service: inital object request handling failed; ")
						.append("reason=").append(e.getClass().getName()).append("/").append(e.getMessage()).append("; ") 
						.append("thread=").append(Thread.currentThread().getName()).toString());
				return;
			}

		} else if (obj instanceof ConnectionRequest) {
			// Reassigning obj leaves it unchanged; it stays the ConnectionRequest so the
			// new-connection branch below is taken.
			ConnectionRequest cr = (ConnectionRequest)obj;
			obj = cr;
			// The number is taken under lockConnId before the rest of the request is read, so a
			// request that fails later still uses up an id.
			synchronized(lockConnId) { connid = new ConnectionId(++progConnId); }

		} else {
			// Any other first object, null included, is logged and dropped with no reply; msg is
			// always null at this point.
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service: rejected an invalid request from ")
					.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
					.append("o=").append(obj).append(" ")
					.append("msg=").append(msg).toString());
			ois.close();
			return;
		}

		// ****************************************************************************************************************
		//  Agent per nuova richiesta di conn
		// ****************************************************************************************************************
		if (obj instanceof ConnectionRequest) {
			// This branch also runs when a known id is followed by a ConnectionRequest, in which
			// case the client's existing id is kept and any agent already registered under it is
			// closed below.
			if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuffer("Broker service: managing connection request from ")
					.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ").   
					append("thread=").append(Thread.currentThread().getName()).append("; ")
					.append("connection ID=").append(connid).append("...").toString());

        	// prima cosa da fare: leggo l'indirizzo locale inviato dal client
        	String serverInstance;
        	try {
        		// The next object must be a ServerInstance; a read error or a ClassCastException
        		// rejects the request without a reply.
        		serverInstance = ((ServerInstance)ois.readObject()).getValue();
        	} catch(Exception e) {
        		if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service: rejected connection request from ")
        				.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
        				.append("reason='error reading local address (")
        				.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
						.append("thread=").append(Thread.currentThread().getName()).append("; ")
						.append("connection ID=").append(connid).toString());
            	return;
        	}

            // The input side is closed before the response stream is opened; that stream is then
            // stored in the connection options, so the transport created next writes to this
            // response.
            ois.close();
            oos = streamFactory.createOutputStream(res.getOutputStream());

            ConnectionOptions co = ((ConnectionRequest)obj).getOptions();
        	// A request without options gets a default ConnectionOptions so that the output stream
        	// can still be attached.
        	if (co == null) co = new ConnectionOptions();
        	co.setOutput(oos);
        	
        	//  se gia' c'era un agente con questo id lo chiudo....
            synchronized(lockAgents) { agentStruct = (Agent)agents.get(connid.getConnectionId()); }
            // Closing the previous agent with the same id first prevents two agents from serving
            // one id; the null second argument is the close tag passed here.
            if (agentStruct != null) {
            	agentStruct.close2(true, null);
            }
            
            TrspSession trsp;
            // The transport is built from the options now carrying this response's output stream
            // and from the settings of the subclass, if any.
            trsp = ConnectionFactory2.createConnection(co, getSettings());

            agentStruct = new Agent(connid, req.getRemoteAddr(), serverInstance, -1L, trsp);
            
        	// The put and the registry count update happen under the same lock, so the count
        	// written is the size including this agent.
        	synchronized(lockAgents) {
            	agents.put(connid.getConnectionId(), agentStruct);
            	try { ContextRegistry.setSlotByIndex(servletContextName, agents.size(), 0); } catch(Exception e) { 
    				if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, new StringBuffer("Broker service: unable to update WebappContext/INFO_INDEX_CLIENTS; ")
    						.append("thread=").append(Thread.currentThread().getName()).append("; ")
    						.append("connection ID=").append(connid).append("...").toString());
            	}
        	}
            
            // The client reads its connection id as the first object of the response.
            oos.writeObject(connid);
            oos.flush();
            // The id is flushed and the stream reset before the outbound channel is enabled on the
            // next line, so nothing the transport writes can reach the client ahead of the id.
            oos.reset();
            
            // ora abilito il canale in uscita
    		agentStruct.getTransport().getOutbound().setEnabled(true);

    		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuilder("Broker service: managed connection request from ")
            	    	.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
            	    	.append("thread=").append(Thread.currentThread().getName()).append(", ")
            	    	.append("stopping on 'waitServiceThread'; ")
            	    	.append("connection ID=").append(connid).append("...").toString());
            // qui questo thread di servizio resta in attesa
            agentStruct.waitForWake();

    		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuilder("Broker service: old service thread exiting in connection request from ")
					.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
					.append("thread=").append(Thread.currentThread().getName()).append("; ")
					.append("connection ID=").append(connid).append("...").toString());

    		// The thread returns only after waitForWake returns; until then the response stays
    		// open for the transport to use.
    		return;
		}

	    // **********************************************
		// cerco oggetti che rappresentano comandi speciali
		// **********************************************
		if (obj instanceof ServerInstance) {
			// A reconnect request carries, after the id and this token, an object telling which
			// message the client last received.
			if (obj.equals(Commands.RECONNECT)) {
				if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuffer("Broker service: managing reconnection request from ")
						.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ").
						append("thread=").append(Thread.currentThread().getName()).append("; ")
						.append("connection ID=").append(connid).append("...").toString());

				synchronized(lockAgents) { agentStruct = (Agent)agents.get(connid.getConnectionId()); }
				// The stored agent must match both the numeric id and its random part; a match on
				// the number alone is treated as an unknown id.
				if (agentStruct == null || agentStruct.getConnectionId().getConnectionIdRndPart() != connid.getConnectionIdRndPart()) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected reconnection request from ")
							.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ").
							append("reason='agentStruct for the given ID ")
							.append(agentStruct == null ? "doesn't exist" : "exists but has a different rnd part").append("'; ")
							.append("thread=").append(Thread.currentThread().getName()).append("; ")
							.append("connection ID=").append(connid).append(" ")
							.append("rnd part=").append(connid.getConnectionIdRndPart()).toString());

					// ID non presente: consumo l'oggetto residuo e rispondo NOT_EXIST
		            try {
		            	// The pending object is read and discarded before NOT_EXIST is written,
		            	// and a read error there is ignored.
		            	ois.readObject();
		            } catch(Exception e) {}
		            ois.close();
					oos = streamFactory.createOutputStream(res.getOutputStream() );
		            oos.writeObject(Commands.NOT_EXIST);
		            oos.close();

		            return;
				}
				// Only one reconnect per agent may run at a time; a second one is dropped with no
				// reply, and every later failure path calls endReconnect to release the agent
				// again.
				if (!agentStruct.tryStartReconnect()) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING, 
							new StringBuffer("Broker service: rejected reconnection request from ")
							.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
							.append("reason='agent is already reconnecting'; ")
							.append("thread=").append(Thread.currentThread().getName()).append("; ")
							.append("connection ID=").append(connid).toString());

					return;
				}
				try {
					// On a read error the reconnect flag is cleared and the request ends with no
					// reply, since the output stream has not been opened yet.
					last = ois.readObject();
				} catch(Exception e) {
					agentStruct.endReconnect();
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected reconnection request from ")
							.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
							.append("reason='error reading last received (")
							.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
							.append("thread=").append(Thread.currentThread().getName()).append("; ")
							.append("connection ID=").append(connid).toString());
					return;
				}
				ois.close();
				oos = streamFactory.createOutputStream(res.getOutputStream());

				// qui faccio il discard dei messaggi fino a last...
				boolean b = false;
				try {
					// A false result means the messages can no longer be matched to last; the
					// client is then told EXPIRED and must not expect this connection to resume.
					b = agentStruct.removeInner(last);
				} catch(Exception e) {
					agentStruct.endReconnect();
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected reconnection request from ")
							.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
							.append("reason='error in reconnect (")
							.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
							.append("thread=").append(Thread.currentThread().getName()).append("; ")
							.append("connection ID=").append(connid).toString());
					return;
				}
				if (!b) {
					agentStruct.endReconnect();
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected reconnection request from ")
							.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
							.append("reason='acker waiting time expired; to much late to reconnect'; ")
							.append("thread=").append(Thread.currentThread().getName()).append("; ")
							.append("connection ID=").append(connid).toString());

					oos.writeObject(Commands.EXPIRED);
					oos.close();
					return;
				}

				// The id returned by getConnectionIdTouched, not the one the client sent, is sent
				// back and used as the history key.
				ConnectionId cidTouched = agentStruct.getConnectionIdTouched();

				// qui invio indietro la sequenza del trasporto e il connid
				oos.writeObject(agentStruct.getTransport().getSequence());
				oos.writeObject(cidTouched);
				oos.flush();
				// The reset after the flush clears the stream's table of already-written objects
				// before the agent writes further objects to it.
				oos.reset();

				if (Log.isLoggable(Level.FINE)) Log.log(Level.FINE, 
						new StringBuffer("Broker service: reconnection protocol with client ")
						.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append(" ")
						.append("ended; ")
						.append("thread=").append(Thread.currentThread().getName()).append(" ")
						.append("connection ID=").append(connid).toString());

				// The new response stream is passed to the agent, and the returned text is stored
				// as the value of the reconnection entry in the history.
				String upLayerInfo = agentStruct.lookupInner(oos);

				synchronized(lockHistory) {
					ConnectionRecord connectionRecord = (ConnectionRecord)history.get(cidTouched.getConnectionId());
					// Each reconnection adds one entry, keyed by the current time in milliseconds,
					// that the HISTORY report prints as time/value in the RECONNECTIONS column.
					connectionRecord.addEntry(new Long(System.currentTimeMillis()), upLayerInfo, cidTouched);
				}
				
				// The flag is cleared only after the history is updated, so ACKs and message
				// requests for this agent keep being rejected until then.
				agentStruct.endReconnect();

				if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuilder("Broker service: managed reconnection request from ")
						.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
						.append("thread=").append(Thread.currentThread().getName()).append(", ")
						.append("stopping on 'waitServiceThread'; ")
						.append("connection ID=").append(connid).append("...").toString());

				// qui questo thread di servizio resta in attesa
				agentStruct.waitForWake();

				if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuilder("Broker service: old service thread exiting in reconnection request from ")
						.append(req.getRemoteHost()).append("/").append(req.getRemoteAddr()).append("; ")
						.append("thread=").append(Thread.currentThread().getName()).append("; ")
						.append("connection ID=").append(connid).append("...").toString());

				return;
			}
			// An ACK request carries, after the token, the marker of the last message the client
			// received; it is read before the agent is looked up.
			if (obj.equals(Commands.ACK)) {
				if (Log.isLoggable(Level.FINE)) Log.log(Level.FINE, new StringBuilder("Broker service: managing ACK request; ")
						.append("thread=").append(Thread.currentThread().getName()).append(" ")
						.append("connection ID=").append(connid).append("...").toString());

				try {
					last = ois.readObject();
				} catch(Exception e) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected ACK request; ")
							.append("reason='error reading last received (")
							.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
							.append("thread=").append(Thread.currentThread().getName()).append(" ")
							.append("connection ID=").append(connid).toString());
					return;
				}
				ois.close();

				// vado a vedere se c'e' una struttura presente con quel id
				synchronized(lockAgents) { agentStruct = (Agent)agents.get(connid.getConnectionId()); }
				// Unknown ids and random-part mismatches end the request with no reply.
				if (agentStruct == null || agentStruct.getConnectionId().getConnectionIdRndPart() != connid.getConnectionIdRndPart()) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected ACK request; ")
							.append("reason='agentStruct for the given ID ")
							.append(agentStruct == null ? "doesn't exist" : "exists but has a different rnd part").append("'; ")
							.append("thread=").append(Thread.currentThread().getName()).append("; ")
							.append("connection ID=").append(connid).append(" ")
							.append("rnd part=").append(connid.getConnectionIdRndPart()).toString());
					return;
				}
				// ACKs arriving during a reconnect are dropped with no reply.
				if (agentStruct.isReconnecting()) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected ACK request; ")
							.append("reason='agent is reconnecting'; ")
							.append("thread=").append(Thread.currentThread().getName()).append(" ")
							.append("connection ID=").append(connid).toString());
					return;
				}

				// passo all'agente l'ultimo ricevuto
				agentStruct.hasInner(last);

				// rispondo con l'ack
				oos = streamFactory.createOutputStream(res.getOutputStream());
				// NO_ACK_CODE is written after hasInner has been given the marker, so the client
				// gets this reply only once the agent has been told.
				oos.writeObject(Commands.NO_ACK_CODE);
				oos.close();

				if (Log.isLoggable(Level.FINE)) Log.log(Level.FINE, new StringBuilder("Broker service: managed ACK request; ")
						.append("thread=").append(Thread.currentThread().getName()).append(" ")
						.append("connection ID=").append(connid).toString());

				return;
			}
			// A disconnect carries no more objects; the client gets TNX whether or not an agent
			// matched the id.
			if (obj.equals(Commands.DISCONNECT)) {
				if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuilder("Broker service: managing disconnect request; ")
						.append("thread=").append(Thread.currentThread().getName()).append(" ")
						.append("connection ID=").append(connid).append("...").toString());

				ois.close();

				// vado a vedere se c'e' una struttura presente con quel id
				synchronized(lockAgents) { agentStruct = (Agent)agents.get(connid.getConnectionId()); }
				if (agentStruct == null || agentStruct.getConnectionId().getConnectionIdRndPart() != connid.getConnectionIdRndPart()) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected struct close request; ")
							.append("reason='agentStruct for the given ID ")
							.append(agentStruct == null ? "doesn't exist" : "exists but has a different rnd part").append("'; ")
							.append("thread=").append(Thread.currentThread().getName()).append("; ")
							.append("connection ID=").append(connid).append(" ")
							.append("rnd part=").append(connid.getConnectionIdRndPart()).toString());
				} else {
					// The "CL" tag marks a close asked for by the client, while admin closes in
					// disconnectAgent pass "AD".
					agentStruct.close2(true, "CL");
				}

				oos = streamFactory.createOutputStream(res.getOutputStream());
				oos.writeObject(Commands.TNX);
				oos.close();

				if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, new StringBuilder("Broker service: managed disconnect request; ")
						.append("thread=").append(Thread.currentThread().getName()).append(" ")
						.append("connection ID=").append(connid).toString());

				return;
			}
			// An admin request reads user, password and command as ServerInstance objects, each
			// only if the step before it succeeded; errors are added to the reply text instead of
			// ending the request.
			if (obj.equals(Commands.ADMIN_ALT)) {
				if (Log.isLoggable(Level.FINE)) Log.log(Level.FINE, new StringBuilder("Broker service: managing adm request; ")
						.append("thread=").append(Thread.currentThread().getName()).append(" ")
						.append("connection ID=").append(connid).append("...").toString());

				ServerInstance user = null, pwd = null, returnThisObj = null;
				Object key = null;
				StringBuffer sb = new StringBuffer();
				// The reply text always starts with the current time in milliseconds followed by
				// the U+001E record separator, so the client can split the timestamp from the
				// report or error text.
				sb.append(System.currentTimeMillis()).append('\u001e');
				boolean ok = true;

				if (ok) {
					try {
						user = (ServerInstance)ois.readObject();
					} catch(Exception e) {
						if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
								new StringBuffer("Broker service: rejected adm request; ")
								.append("reason='error reading user (")
								.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
								.append("thread=").append(Thread.currentThread().getName()).append(" ")
								.append("connection ID=").append(connid).toString());

						ok = false;

						sb.append("error reading user (").append(e.getMessage()).append(")");
					}
				}

				if (ok) {
					try {
						pwd = (ServerInstance)ois.readObject();
					} catch(Exception e) {
						if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
								new StringBuffer("Broker service: rejected adm request; ")
								.append("reason='error reading pwd (")
								.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
								.append("thread=").append(Thread.currentThread().getName()).append(" ")
								.append("connection ID=").append(connid).toString());

						ok = false;

						sb.append("error reading pwd (").append(e.getMessage()).append(")");
					}
				}

				if (ok) {
					try {
						returnThisObj = (ServerInstance)ois.readObject();
					} catch(Exception e) {
						if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
								new StringBuffer("Broker service: rejected adm request; ")
								.append("reason='error reading cmd (")
								.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
								.append("thread=").append(Thread.currentThread().getName()).append(" ")
								.append("connection ID=").append(connid).toString());

						ok = false;

						sb.append("error reading cmd (").append(e.getMessage()).append(")");
					}
				}

				// controllo autorizzazioni
				if (ok && (user == null || pwd == null || !user.equals(Commands.ADMIN) || !pwd.equals(Commands.CHILI))) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected adm request; ")
							.append("reason='invalid user or password'; ")
							.append("thread=").append(Thread.currentThread().getName()).append(" ")
							.append("connection ID=").append(connid).toString());

					ok = false;

					sb.append("invalid user or password");
				}

				// A command that read as null is rejected in the same way, by adding text to the
				// reply.
				if (ok && returnThisObj == null) {
					if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
							new StringBuffer("Broker service: rejected adm request; ")
							.append("reason='cmd=null'; ")
							.append("thread=").append(Thread.currentThread().getName()).append(" ")
							.append("connection ID=").append(connid).toString());

					ok = false;

					sb.append("cmd=null");
				}

				// Commands that need an argument read one more ServerInstance as key; a failed
				// read sets ok to false and skips the report.
				if (ok) {
					if (returnThisObj.equals(Commands.WEBAPPS)) {
						appendWebappClients(sb);
						
					} else if (returnThisObj.equals(Commands.CLIENTS)) {
						appendClientList(sb);
						
					} else if (returnThisObj.equals(Commands.HISTORY)) {
						try {
							key = (ServerInstance)ois.readObject();
						} catch(Exception e) {
							if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
									new StringBuffer("Broker service: rejected adm/").append(returnThisObj).append(" request; ")
									.append("reason='error reading id (")
									.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
									.append("connection ID=").append(connid).toString());

							ok = false;

							sb.append("error reading id (").append(e.getMessage()).append(")");
						}
						
						// The key value is either "*" for all records or a numeric connection id;
						// a non-numeric value throws from appendHistoryEntries, out of this
						// method, so no reply is written.
						if (ok) appendHistory((String)((ServerInstance)key).getValue(), sb);
						key = null;
						
					} else if (returnThisObj.equals(Commands.HISTORY_CLEAR)) {
						clearHistory(sb);
						
					} else if (returnThisObj.equals(Commands.UPLAYINFO)) {
						try {
							key = (ServerInstance)ois.readObject();
						} catch(Exception e) {
							if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
									new StringBuffer("Broker service: rejected adm/").append(returnThisObj).append(" request; ")
									.append("reason='error reading id (")
									.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
									.append("connection ID=").append(connid).toString());

							ok = false;

							sb.append("error reading id (").append(e.getMessage()).append(")");
						}
						
						// The same "*" or numeric id rule applies as for HISTORY, and a
						// non-numeric value also propagates out of this method.
						if (ok) appendAgents((String)((ServerInstance)key).getValue(), sb);
						key = null;
						
					} else if (returnThisObj.equals(Commands.VERSION)) {
						appendVersion(sb);
						
					} else if (returnThisObj.equals(Commands.CFG)) {
						appendProperties(sb);
						
					} else if (returnThisObj.equals(Commands.KILL) || returnThisObj.equals(Commands.DISCONNECT)) {
						try {
							key = (ServerInstance)ois.readObject();
						} catch (Exception e) {
							if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
									new StringBuffer("Broker service: rejected adm/").append(returnThisObj).append(" request; ")
									.append("reason='error reading id (")
									.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
									.append("connection ID=").append(connid).toString());

							ok = false;

							sb.append("error reading id (").append(e.getMessage()).append(")");
						}
						if (ok) disconnectAgent((String)((ServerInstance)key).getValue(), 
								returnThisObj.equals(Commands.DISCONNECT), sb);
						key = null;
						
					} else if (returnThisObj.equals(Commands.THREADS)) {
						try {
							key = (ServerInstance)ois.readObject();
						} catch(Exception e) {
							if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
									new StringBuffer("Broker service: rejected adm/").append(returnThisObj).append(" request; ")
									.append("reason='error reading filterKey (")
									.append(e.getClass().getName()).append("/").append(e.getMessage()).append(")'; ")
									.append("thread=").append(Thread.currentThread().getName()).append(" ")
									.append(" connection ID=").append(connid).toString());

							ok = false;

							sb.append("error reading filterKey (").append(e.getMessage()).append(")");
						}
						// An empty filter string lists every thread of the group; otherwise only
						// threads whose name contains it.
						if (ok) appendThreadList((String)((ServerInstance)key).getValue(), sb);
						key = null;
						
					} else if (returnThisObj.equals(Commands.BALANCER_STATUS)) {
						// BALANCER_STATUS reports the balancer's load factors.
						appendBalancerClients(sb);
						
					} else if (returnThisObj.equals(Commands.BALANCER_RESET)) {
						// BALANCER_RESET reports the balancer's strategy state.
						appendBalancerStatus(sb);
						
					} else if (returnThisObj.equals(Commands.BALANCER_URL)) {
						// BALANCER_URL reports the next URL the balancer would give out.
						appendBalancerLoad(sb);
						
					} else if (returnThisObj.equals(Commands.CONNECTION_CHK)) {
						appendConnectionOk(sb);
						
					} else sb.append("unhandled cmd='" + returnThisObj + "'");
				}

				// The reply is always written, whether it holds a report or the error text
				// gathered above.
				ois.close();

				oos = streamFactory.createOutputStream(res.getOutputStream());
				oos.writeObject(new ServerInstance(sb.toString()));
				oos.close();

				if (Log.isLoggable(Level.FINE)) Log.log(Level.FINE, new StringBuilder("Broker service: managed adm/'")
						.append(returnThisObj). append("' request; ")
						.append("thread=").append(Thread.currentThread().getName()).append(" ")
						.append("connection ID=").append(connid).toString());

				return;
			} // adm request

		} // comandi ServerInstance

		// ********************************************************
		// altrimenti si cerca un canale dal quale inviare il messaggio
		// ********************************************************

		if (Log.isLoggable(Level.FINER)) Log.log(Level.FINER,
				new StringBuffer("Broker service: managing generic message/s request; ")
				.append("thread=").append(Thread.currentThread().getName()).append(" ")
				.append("connection ID=").append(connid).append("...").toString());

		// vado a vedere se c'e' una struttura presente con quel id
		synchronized(lockAgents) { agentStruct = (Agent)agents.get(connid.getConnectionId()); }
		// Plain message requests for an unknown id or a random-part mismatch are dropped with no
		// reply.
		if (agentStruct == null || agentStruct.getConnectionId().getConnectionIdRndPart() != connid.getConnectionIdRndPart()) {
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
					new StringBuffer("Broker service: rejected generic message/s request; ")
					.append("reason='agentStruct for the given ID ")
					.append(agentStruct == null ? "doesn't exist" : "exists but has a different rnd part").append("'; ")
					.append("thread=").append(Thread.currentThread().getName()).append("; ")
					.append("connection ID=").append(connid).append(" ")
					.append("rnd part=").append(connid.getConnectionIdRndPart()).toString());

			return;
		}
		// A closed agent accepts no more messages and the request gets no reply.
		if (agentStruct.isClosed()) {
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
					new StringBuffer("Broker service: rejected generic message/s request; ")
					.append("reason='agent is closed'; ")
					.append("thread=").append(Thread.currentThread().getName()).append(" ")
					.append("connection ID=").append(connid).toString());

			return;
		}
		// Messages are refused while a reconnect is in progress, so they cannot mix with the
		// discard done by removeInner.
		if (agentStruct.isReconnecting()) {
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
					new StringBuffer("Broker service: rejected generic message/s request; ")
					.append("reason='agent is reconnecting'; ")
					.append("thread=").append(Thread.currentThread().getName()).append(" ")
					.append("connection ID=").append(connid).toString());

			return;
		}

		// Counts only non-null objects handed to the agent; it appears in the log lines, not in
		// the reply.
		int nMsgs = 0;
		boolean sameSessionID = true;

		// **************************************************************************************************************
		//  HO GIA' LETTO IL PRIMO MESSAGGIO, SE NON FALLISCE LA LETTURA E SIAMO SEMPRE NELLA STESSA SESSION
		//    LO SCODO E POI ENTRO IN SCODAMENTO PER GLI ALTRI...
		// **************************************************************************************************************
		try {
			// obj already holds the first message, so the loop sends before reading; EMPTY_PAYLOAD
			// ends it, and a null object is skipped without being counted, for example [id, m1,
			// null, m2, EMPTY_PAYLOAD] sends m1 and m2 and ends with nMsgs 2.
			while(!Commands.EMPTY_PAYLOAD.equals(obj)) {
				// se l'id fault session e' variato interrompo la gestione dei messaggi
				if (!agentStruct.hasState(connid.getFaultSessionId())) {
                    sameSessionID = false;
                    break;
                }
				if (obj == null) { obj = ois.readObject(); continue; }
				++nMsgs;
				agentStruct.send(obj);
				obj = ois.readObject();
			}
		} catch(Exception e) {
			if (Log.isLoggable(Level.WARNING)) Log.log(Level.WARNING,
					new StringBuffer("Broker service: error enqueueing generic message/s (")
					.append(nMsgs).append(") to inner; ")
					.append("reason=").append(e.getClass().getName()).append("/").append(e.getMessage()).append("; ")
					.append("thread=").append(Thread.currentThread().getName()).append(" ")
					.append("connection ID=").append(connid).toString());

			// Messages sent before the failing read stay sent; the request ends with no reply and
			// the input stream is left open.
			return;
		}
		ois.close();

		// The client gets the transport sequence in both branches; they differ only in the log
		// line and in clearing the locals.
		if (sameSessionID) {
			oos = streamFactory.createOutputStream(res.getOutputStream());
			oos.writeObject(agentStruct.getTransport().getSequence());
			oos.close();

			if (Log.isLoggable(Level.FINER)) Log.log(Level.FINER,
					new StringBuffer("Broker service: managed generic message/s (").
					append(nMsgs).append(") request; "). 
					append("thread=").append(Thread.currentThread().getName()).append(" ")
					.append("connection ID=").append(connid).toString());

		} else {
			oos = streamFactory.createOutputStream(res.getOutputStream());
            oos.writeObject(agentStruct.getTransport().getSequence());
            oos.close();

            if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO,
            		new StringBuffer("Broker service: generic message/s management suspended (")
            		.append(nMsgs).append(") due a change of sessionID ")
            		.append("(curr=").append(connid.getFaultSessionId())
            		.append(" new=").append(agentStruct.getConnectionId().getFaultSessionId()).append("); ")
					.append("thread=").append(Thread.currentThread().getName()).append(" ")
					.append("connection ID=").append(connid).toString());

            agentStruct = null;
            connid = null;
		}
	}

	/**
	 * Returns null here; the value selects the properties in init and is passed to
	 * ConnectionFactory2 for each new connection, so a subclass can override it to supply its own
	 * settings.
	 */
	protected Object getSettings() {
        return null;
	}

	/**
	 * Writes the balancer's load factors, or the fallback text when no balancer has been set.
	 */
	private void appendBalancerClients(StringBuffer sb) {
		synchronized(lockBalancerServlet) {
			if (balancerServlet == null) {
				sb.append("No balancer active");
				return;
			}
		}
		balancerServlet.appendLoadFactors(sb);
	}
	
	/**
	 * Writes the balancer's next URL, or the fallback text when no balancer has been set.
	 */
	private void appendBalancerLoad(StringBuffer sb) {
		synchronized(lockBalancerServlet) {
			if (balancerServlet == null) {
				sb.append("No balancer active");
				return;
			}
		}
		balancerServlet.appendNextUrl(sb);
	}
	
	/**
	 * Writes the balancer's strategy state, or the fallback text when no balancer has been set.
	 */
	private void appendBalancerStatus(StringBuffer sb) {
		synchronized(lockBalancerServlet) {
			if (balancerServlet == null) {
				sb.append("No balancer active");
				return;
			}
		}
		balancerServlet.appendStrategyState(sb);
	}
	
	/**
	 * Closes an agent on an admin request; the id string is parsed by ConnectionId and looked up
	 * by its numeric part only, with no random-part comparison, and the reply is for example
	 * "disconnected 12" or "killed 12".
	 */
	private void disconnectAgent(String idStr, boolean interruptReceivePath, final StringBuffer sb) {
		ConnectionId cid = null;
		try {
			// A string that ConnectionId cannot parse as a number throws NumberFormatException,
			// which becomes "invalid id" in the reply.
			cid = new ConnectionId(idStr);
		} catch (NumberFormatException e) {
			sb.append("invalid id");
			return;
		}
		Agent agentStruct;
		synchronized(lockAgents) { agentStruct = (Agent)agents.get(cid.getConnectionId()); }
		if (agentStruct == null) { 
			sb.append("client '" + idStr + "' not found");
			return;
		}
		agentStruct.close2(interruptReceivePath, "AD");
		if (interruptReceivePath) sb.append("disconnected ");
		else sb.append("killed ");
		sb.append(idStr);
	}

	/**
	 * Lists threads of the request thread's own group; activeCount is only an estimate, so
	 * enumerate can leave null slots, which are skipped, or drop threads that started after it.
	 */
	private void appendThreadList(final String filterKey, final StringBuffer sb) {
		StringBuffer sb0 = new StringBuffer();
		int n = 0; boolean append;
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		if (tg != null) {
			Thread[] t = new Thread[tg.activeCount()];
			tg.enumerate(t);
			for (int i = 0; i < t.length; i++) if (t[i] != null) {
				String name = t[i].getName();
				append = true;
				if (filterKey.length() != 0 && name.indexOf(filterKey) == -1) append = false;
				if (append) {
					++n;
					// The tab count falls by one for every eight characters of name length, for
					// example a 10-character name gets six tabs and a 50-character name gets one.
					sb0.append(name).
					append(name.length() < 8 ? "\t\t\t\t\t\t\t" : (name.length() < 16 ? "\t\t\t\t\t\t" : (name.length() < 24 ? "\t\t\t\t\t" : (name.length() < 32 ? "\t\t\t\t" : (name.length() < 40 ? "\t\t\t" : (name.length() < 48 ? "\t\t" : "\t")))))).
					append(t[i].getPriority()).append("\n");
				}
			}
		}

		// The header and the count come first, so the rows are collected in sb0 before the count
		// is known.
		sb.append("Current threads: ").append(n).append("\n").append(THREADS_HEADER).append("\n").append(sb0);
		sb0 = null; sb0 = null; tg = null;
	}
	
	/**
	 * Copies the agents under the lock and sums outside it, so the totals are taken from a
	 * snapshot and agents added or removed meanwhile are not counted.
	 */
	public static BrokerStats getServerStats() {
		Agent[] agentStructArray;
		long msgCount = 0, sizeCount = 0;
		synchronized(lockAgents) {
			agentStructArray = new Agent[agents.size()];
			agents.values().toArray(agentStructArray);
		}
		for (int i = 0; i < agentStructArray.length; i++) {
			// msgCount adds getSentCount and sizeCount adds getInnerTime of every agent in the
			// snapshot.
			msgCount += agentStructArray[i].getSentCount();
			sizeCount += agentStructArray[i].getInnerTime();
		}
        return new BrokerStats(address, agentStructArray.length, msgCount, sizeCount);
    }

	private void appendVersion(final StringBuffer sb) {
		sb.append(AppVersion.version);
	}

	/**
	 * Uses the live history map; appendHistoryEntries takes lockHistory itself.
	 */
	private void appendHistory(String filterKey, final StringBuffer sb) {
		appendHistoryEntries(filterKey, sb, history);
	}
	
	/**
	 * The header is always written, even when the map is empty; "*" lists every record sorted by
	 * ConnectionRecord's own ordering, and any other key is parsed as an Integer id, throwing
	 * NumberFormatException when it is not numeric.
	 */
	private void appendHistoryEntries(String filterKey, final StringBuffer sb, Map historyMap) {
		sb.append(HIST_HEADER);
		synchronized(lockHistory) {
			if (historyMap.size() == 0) return;
            ConnectionRecord[] connectionRecordArray;
            if ("*".equals(filterKey)) {
                connectionRecordArray = new ConnectionRecord[historyMap.size()];
                historyMap.values().toArray(connectionRecordArray);
                Arrays.sort(connectionRecordArray);
            
            } else {
                ConnectionRecord connectionRecord = (ConnectionRecord)historyMap.get(new Integer(filterKey));
                if (connectionRecord == null) connectionRecordArray = new ConnectionRecord[0];
                else {
                    connectionRecordArray = new ConnectionRecord[1];
                    connectionRecordArray[0] = connectionRecord;
                }
                connectionRecord = null;
            }
            
            for (int i = 0; i < connectionRecordArray.length; ++i) {
            	sb.append("\n");
            	ConnectionRecord connectionRecord = connectionRecordArray[i];
            	sb.append(connectionRecord.getKey().toString()).append("\t");
            	String tmp = connectionRecord.getDescription();
				// Padding example: a 20-character description gets two tabs, a 10-character one
				// three.
				sb.append(tmp).append(tmp.length() < 16 ? "\t\t\t" : (tmp.length() < 24 ? "\t\t" : "\t"));

            	tmp = simpleDateFormat.format(new Date(connectionRecord.getStartTime()));
            	sb.append(tmp).append(tmp.length() < 8 ? "\t\t" : "\t");

            	// An end time of -1 marks a connection with no end yet and gives an empty column;
            	// otherwise the column reads time/close reason.
            	tmp = connectionRecord.getEndTime() == -1 ? "" : simpleDateFormat.format(new Date(connectionRecord.getEndTime())) + "/" + connectionRecord.getCloseReason();
            	sb.append(tmp).append(tmp.length() < 8 ? "\t\t" : "\t");

            	// Each reconnection entry prints as time/value, separated by commas.
            	for (int j = 0; j < connectionRecord.getEntryCount(); ++j) {
            		if (j != 0) sb.append(", ");
            		sb.append(simpleDateFormat.format(new Date(connectionRecord.getEntryId(j).longValue()))).append('/').append(connectionRecord.getEntryValue(j));
            	}
            }
            connectionRecordArray = null;
		}
	}

	/**
	 * Builds the upper-layer report from agents copied under lockAgents; "*" sorts all of them by
	 * Agent's ordering, any other key is parsed as an Integer id.
	 */
	private void appendAgents(String filterKey, final StringBuffer sb) {
		sb.append(UPLAY_HEADER);
		Agent[] agentStructArray;
		if ("*".equals(filterKey)) {
			synchronized(lockAgents) {
				agentStructArray = new Agent[agents.size()];
				agents.values().toArray(agentStructArray);
			}
			Arrays.sort(agentStructArray);

		} else {
			Agent agentStruct;
			synchronized(lockAgents) { agentStruct = (Agent)agents.get(new Integer(filterKey)); }
			if (agentStruct == null) agentStructArray = new Agent[0];
			else {
				agentStructArray = new Agent[1];
				agentStructArray[0] = agentStruct;
			}
			agentStruct = null;
		}

		for (int i = 0; i < agentStructArray.length; i++) {
			sb.append("\n");
			Agent agentStruct = agentStructArray[i];

			// id
			sb.append(agentStruct.getConnectionId().toString()).append("\t");

			// public/private addr
			String tmp = agentStruct.getClientId() + "/" + agentStruct.getChannelId();
			sb.append(tmp).append(tmp.length() < 16 ? "\t\t\t" : (tmp.length() < 24 ? "\t\t" : "\t"));

			// The attributes map is read only while holding attributeOwner's monitor, and agents
			// with no owner print no attributes.
			if (agentStruct.attributeOwner != null) synchronized(agentStruct.attributeOwner) {
				int j = 0; Object key, val;
				for (Iterator iter = agentStruct.attributes.entrySet().iterator(); iter.hasNext(); ++j) {
					if (j != 0) sb.append(", ");
					
					Map.Entry entry = (Map.Entry)iter.next();
					key = entry.getKey();
					val = entry.getValue();
					// Null keys or values print as empty strings, so an entry with a null value
					// shows as "key=".
					sb.append(key == null ? "" : key.toString()).append('=').append(val == null ? "" : val.toString());
				}
			}
		}
	}

	/**
	 * Writes the full history report to a new file next to the logger file; any exception, such as
	 * an I/O error, is logged as SEVERE and not thrown.
	 */
	private void storeHistoryToFile() {
		if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Storing history to file...");
		try {
			Map historyMap;
			// A shallow clone is taken under the lock, so clearing the clone afterwards leaves the
			// live map and its records untouched.
			synchronized(lockHistory) { historyMap = (Map)((HashMap)history).clone(); }
			StringBuffer sb = new StringBuffer();
			appendHistoryEntries("*", sb, historyMap);
			historyMap.clear(); historyMap = null;
			// If the "trsp.logger.file" property is missing, string concatenation puts "null" at
			// the start of the file name.
			String base = Config.getProperties().getProperty("trsp.logger.file") + "_history-" + 
				simpleDateFormat1.format(new Date()) + "_";
	        File f;
	        // Tries index 0, 1, 2 and so on, and uses the first name that does not exist; with
	        // files _0 and _1 already present for today, _2 is used.
	        for (int i = 0; (f = new File(base + i + ".log")).exists(); ++i);
	        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
	        // The writer is closed in finally, so the file handle is released even if the write
	        // fails.
	        try { bw.write(sb.toString(), 0, sb.length()); } finally { bw.close(); }
	        sb = null;
			if (Log.isLoggable(Level.INFO)) Log.log(Level.INFO, "Stored history to file " + f.getPath());
			base = null; f = null; bw = null;
		} catch(Exception e) {
			if (Log.isLoggable(Level.SEVERE)) Log.log(Level.SEVERE, "Error while storing history to file; reason=" + e.getLocalizedMessage());
		}
	}
	
	/**
	 * The history is saved to a file first, so clearing it through the admin command does not lose
	 * the records.
	 */
	private void clearHistory(StringBuffer sb) {
		storeHistoryToFile();
		synchronized(lockHistory) {
			// Each record's own contents are cleared before the map is emptied.
			for (Iterator iter = history.entrySet().iterator(); iter.hasNext();)
				((ConnectionRecord)((Map.Entry)iter.next()).getValue()).clear();
			history.clear();
		}
		sb.append("cleared");
	}

	private void appendProperties(final StringBuffer sb) {
		// Appends the properties in their toString form, keys and values as stored.
		sb.append(Config.getProperties());
	}
	
	/**
	 * Used by clients to check that the servlet answers and to read its version.
	 */
	private void appendConnectionOk(StringBuffer sb) {
		sb.append(CONNECTION_OK).append(" (").append(AppVersion.version).append(")");
	}
	
	// restituisce lista webapp/clienti connessi
	private void appendWebappClients(StringBuffer sb) {
		// Each snapshot row holds a webapp name and its client count as a string; the total is the
		// sum of the counts, and a non-numeric count makes parseInt throw.
		String[][] list = ContextRegistry.snapshot();
		int n = 0;
		for (int i = 0; i < list.length; ++i) n += Integer.parseInt(list[i][1]);
		sb.append("Total connected clients: ").append(n).append("\n");
		sb.append(WEBAPP_HEADER);
		for (int i = 0; i < list.length; ++i) {
			sb.append("\n");
			sb.append(list[i][0]).append("\t").append(list[i][1]);
		}
		list = null;
	}
	
	// restituisce la lista dei client connessi
	private void appendClientList(StringBuffer sb) {
		Agent[] agentStructArray;
		synchronized(lockAgents) {
			agentStructArray = new Agent[agents.size()];
			agents.values().toArray(agentStructArray);
		}
		sb.append("Connected clients: ").append(agentStructArray.length).append("\n");
		Arrays.sort(agentStructArray);
		sb.append(LIST_HEADER);
		for (int i = 0; i < agentStructArray.length; i++) {
			sb.append("\n");
			Agent agentStruct = agentStructArray[i];

			// id
			sb.append(agentStruct.getConnectionId().toString()).append("\t");

			// public/private addr
			String tmp = agentStruct.getClientId() + "/" + agentStruct.getChannelId();
			sb.append(tmp).append(tmp.length() < 16 ? "\t\t\t" : (tmp.length() < 24 ? "\t\t" : "\t"));

			// last acked
			String[] innerKeys = agentStruct.getInnerKeys();
			// With no inner keys the cell is empty; otherwise it reads time/key1-key2, where the
			// first key holds a time in milliseconds as text.
			if (innerKeys == null) tmp = "";
			else synchronized(lockHistory) { tmp = simpleDateFormat.format(new Date(Long.parseLong(innerKeys[0]))) +
				"/" + innerKeys[1] + "-" + innerKeys[2]; }
			sb.append(tmp).append(tmp.length() < 8 ? "\t\t\t" : (tmp.length() < 16 ? "\t\t" : "\t"));

			// snt/pshd/psh bf/rsm bf 
			tmp = agentStruct.getSentCount() + "/" + agentStruct.getInnerTime() + "/" + agentStruct.getInnerCount() + "/" + agentStruct.getInnerSize();
			// The four values are joined in the order of the SNT/PSHD/PSH BF/RSM BF column title.
			sb.append(tmp).append(tmp.length() < 8 ? "\t\t\t" : (tmp.length() < 16 ? "\t\t" : "\t"));

			// segno dell'offset temporale (calcolato ma non stampato)
			tmp = agentStruct.getCreationTime() > 0 ? "+" : (agentStruct.getCreationTime() == 0 ? "" : "-");

			// thread push/stato
			tmp = "xxx";
			sb.append(tmp).append(tmp.length() < 8 ? "\t\t" : "\t");

			// The last column prints getInnerName with no padding.
			sb.append(agentStruct.getInnerName());
		}
		agentStructArray = null;
	}

}
