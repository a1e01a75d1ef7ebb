/*
 * Runs the server end of an object-stream transport over HTTP, where each request body is a series
 * of serialized objects. A request either opens a session, resumes it, acknowledges delivery,
 * closes it, runs an admin command, or carries a chain of messages for a session that already
 * exists. Sessions live in the static agents map, keyed by getConnectionId() and guarded by
 * lockAgents, and most requests look up their Struct there and compare its random part before
 * acting. Connect and reconnect requests hand the response stream to the session and then block in
 * waitServiceThread, while the other requests write one reply object and close. The Aliver thread
 * started by init sends periodic keep-alives to a copy of the map, and destroy writes the history
 * to a file before deregistering and stopping that thread.
 */
package it.brilevik.trsp.server.market.servlet;

import it.brilevik.trsp.DeployInfo;
import it.brilevik.trsp.bandmonitoring.adapt.ObjectInputStreamAdapter;
import it.brilevik.trsp.com.net.http.Protocol;
import it.brilevik.trsp.common.ChainEnd;
import it.brilevik.trsp.common.ConnectionID;
import it.brilevik.trsp.conf.FirstMsg;
import it.brilevik.trsp.conf.TrspConfMetaServer;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.load.server.BalancerServlet;
import it.brilevik.trsp.load.server.stgy.LoadInfo;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.inst.PckString;
import it.brilevik.trsp.pack.stream.ObjectOutputExtender;
import it.brilevik.trsp.pack.stream.factory.StreamFactory;
import it.brilevik.trsp.server.market.TrspServer;
import it.brilevik.trsp.server.market.TrspServerResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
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

/**
 * Almost all state is static, so every instance of this class loaded by the same class loader
 * shares the sessions, the history and the id counter; a subclass chooses its runtime properties
 * by overriding getPropertiesKey.
 */
public class BrokerServlet extends HttpServlet {

	/**
	 * Last segment of the webapp's real path, set in init; it is the key under which this servlet
	 * registers with WebappContext and publishes its client count.
	 */
	private static String servletContextName;
	
	/**
	 * Source of new connection ids; it is only changed under lockConnId and is pre-incremented, so
	 * the first id handed out is 1.
	 */
	private static int	progConnId = 0;
	private static Object	lockConnId	= new Object();
	/**
	 * Builds both the object input stream over each request and the object output stream over each
	 * response.
	 */
	private static StreamFactory streamFactory = StreamFactory.getStreamFactory();
	/**
	 * The classes a client's request is read as: the transport's objects and the upper layer's messages
	 * (their strings, numbers, collections, properties and files).
	 */
	private static final ObjectInputFilter requestFilter =
		ObjectInputFilter.Config.createFilter("it.brilevik.**;java.lang.*;java.util.*;java.io.File;!*");

	/**
	 * Guards every read and write of agents; code that iterates the sessions copies the values
	 * into an array inside this lock and then works on the copy outside it.
	 */
	private static Object lockAgents = new Object();
	private static Map agents = new HashMap();
	
	/**
	 * Guards history; it is also held while the shared timeFormat is used for history and client
	 * rows.
	 */
	public static Object	lockHistory	= new Object();
	/**
	 * History records keyed by connection id; a successful reconnect calls addReconn on the entry
	 * for its id, so an entry must already exist for that id.
	 */
	public static Map	history	= new HashMap();
	

	
	/**
	 * Keep-alive thread owned by this instance; init starts it and destroy asks it to stop.
	 */
	private Aliver aliver;

	/**
	 * IP address of the local host, reported in getLoadInfo; it stays null if the lookup fails.
	 */
	private static String address;
	static {
		// Resolved once, when the class is loaded.
		try{ address = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e){}
	}

	// Adm detail Strings
	private static final String CONNECTION_OK = "Connection ok!";
	/**
	 * Column headers for the admin reports; each row pads its fields with tabs so they line up
	 * under these headings on 8-column tab stops.
	 */
	private static final String WEBAPP_HEADER		= "WEBAPP\tCLIENTS\n------- --------";
	
	private static final String LIST_HEADER		= "C/S ID\tPUBLIC/PRIVATE ADDRESS\t\tLAST ACK/ACK STATE\tSNT/PSHD/PSH BF/RSM BF\tTIME OFFSET\tPUSH THREAD/MODE\n------- ------------------------------- ----------------------- ----------------------- --------------- --------------------------------";
	private static final String HIST_HEADER	= "C/S ID\tPUBLIC/PRIVATE ADDRESS\t\tSTART\t\tEND/EXIT STATE\tRECONNECTIONS\n------- ------------------------------- --------------- --------------- ---------------------------------------------------------------------------------";
	private static final String UPLAY_HEADER		= "C/S ID\tPUBLIC/PRIVATE ADDRESS\t\tUPPER LAYER INFO\n------- ------------------------------- --------------------------------------------------------------------------------------------";
	private static final String THREADS_HEADER		= "NAME\t\t\t\t\t\t\tPRIORITY\n------------------------------------------------------- -------";

	/**
	 * Both formatters are shared by all request threads; DateFormat.getInstance is cast to
	 * SimpleDateFormat so that applyPattern can replace its default pattern.
	 */
	private static SimpleDateFormat timeFormat = (SimpleDateFormat) DateFormat.getInstance();
	private static SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getInstance();
	static { 
		// SS prints milliseconds with at least two digits, so 5 ms after 14:03:07 gives
		// "14:03:07.05" and 250 ms gives "14:03:07.250".
		timeFormat.applyPattern("HH:mm:ss.SS"); 
		// Date pattern used in the names of history files.
		dateFormat.applyPattern("yyyy-MM-dd");
	}
	
	private static Object lockBalancerServlet = new Object();
	private static BalancerServlet balancerServlet;
	/**
	 * Installs the balancer that the balancer admin commands forward to; while it is null those
	 * commands answer "No balancer active".
	 */
	public static void registerBalancerServlet(BalancerServlet balancerServlet) {
		synchronized (lockBalancerServlet) {
			BrokerServlet.balancerServlet = balancerServlet;
		}
	}
	
	/**
	 * For a real path of "/srv/apps/trsp/" the trailing separator is dropped, giving
	 * "/srv/apps/trsp", and the text after the last separator, "trsp", is returned.
	 */
	private String extractServletContextName(ServletConfig config) {
		try {
			// getRealPath can return null, for example when the webapp is not deployed as a
			// directory; the StringBuffer constructor then throws, and the catch below supplies
			// the name instead.
			StringBuffer path = new StringBuffer(config.getServletContext().getRealPath("/"));

			/* se l'ultimo char e' il separatore lo elimino */
			if (path.charAt(path.length()-1) == File.separatorChar) {
				path.deleteCharAt(path.length()-1);
			}
			return path.substring(path.lastIndexOf(File.separator)+1);
		} catch (Exception e) {
			// Any failure still yields some name, a random number written as text, so that
			// registration with WebappContext can go ahead.
			return String.valueOf(Math.random());
		}
	}
		
	/**
	 * Registers the webapp, reads keepAliveTimer from the runtime properties chosen by
	 * getPropertiesKey, and starts the keep-alive thread.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		servletContextName = extractServletContextName(config);
		// registrazione nel contesto della webapp dichiarate
		try {
			// A failed registration is only logged, and init continues.
			WebappContext.registerWebApp(servletContextName);
		} catch (Exception e) {
			if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
				Level.WARNING,
				"Broker service: registration to WebappContext failed; stacktrace=\n"+
				Utils.stackTraceToString(e)
			);}
		}
		
		String keepAliveTimerStr =						
			TrspPropertiesManager.getRuntimeTrspProperties(
				getPropertiesKey()
			).getProperty("keepAliveTimer");
		// The value is in milliseconds because Aliver passes it to Thread.sleep; a missing or
		// non-numeric property throws NumberFormatException, which makes init fail before the
		// Aliver thread is created.
		long keepAliveTimer = Long.parseLong(keepAliveTimerStr);
		
		// lancio thread aliver
		aliver = new Aliver(keepAliveTimer);
		aliver.start();

		if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
			Level.INFO,
			"Broker service inited"
		); }
	}

	/**
	 * History is written first, while the map still holds every session's record; then the webapp
	 * is deregistered and the keep-alive thread is told to stop.
	 */
	public void destroy() {
		super.destroy();
		
		historyToFile();
				
		WebappContext.deregisterWebApp(servletContextName);
		// exit only clears a flag, so the thread leaves its loop after the sleep it is currently
		// in.
		aliver.exit();

		if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
			Level.INFO,
			"Broker service destroyed"
		); }
	}
	
	/**
	 * Rimuove l'entry dalla mappa degli agenti che corrisponde all'id passato.
	 * @param connectionId
	 */
	static void removeStruct(ConnectionID connectionId) {
		synchronized (lockAgents) {
			agents.remove(connectionId.getConnectionId());
			try {
				// The count is read and published inside the same lock as the removal, so it
				// matches the map at that moment.
				WebappContext.updateWebAppInfo(
					servletContextName,
					agents.size(),
					0
				);
			} catch (Exception e) {
				if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
					Level.WARNING,
					"Broker service: unable to update WebappContext/"+
					"INFO_INDEX_CLIENTS; thread="+
					Thread.currentThread().getName()+"; connection ID="+
					connectionId+"..."
				); }
			}
		}
	}

	/**
	 * Wraps service0 so that any exception it throws is only logged; the response then ends with
	 * whatever had been written before the failure.
	 */
	protected void service(
		HttpServletRequest request,
		HttpServletResponse response
	) throws ServletException, IOException {	
		try {
			service0 (request, response);
		} catch (Exception e) {
			
			// uncaught exception
			
			if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
				Level.WARNING,
				"Broker service failed; thread="+
				Thread.currentThread().getName()+"; stacktrace=\n"+
				Utils.stackTraceToString(e)
			); }
		}
	}
		
	/**
	 * The first object decides the path. A ConnectionID is followed by the message, while a
	 * FirstMsg both is the message and obtains a fresh id. The message then selects connect,
	 * reconnect, ack, disconnect or admin handling, and anything else is treated as the first
	 * object of a chain of generic messages. Every path closes the input stream before it opens
	 * the response stream.
	 */
	private void service0(
		HttpServletRequest request,
		HttpServletResponse response
	) throws Exception {
		
		// LOG
		if (TrspLogger.isLoggable(Level.FINER)) { TrspLogger.log(
			Level.FINER,
			"Broker service called; remote address="+
			request.getRemoteAddr()+"; thread="+
			Thread.currentThread().getName()
		); }
		
		ObjectOutputExtender outStream = null;
		// The filter is installed before the first readObject so that it applies to every object
		// in the request, for either of the two stream types the factory can return.
		ObjectInput inStream =
			streamFactory.createObjectInputStream(request.getInputStream());
		if (inStream instanceof ObjectInputStream)
			((ObjectInputStream) inStream).setObjectInputFilter(requestFilter);
		else if (inStream instanceof ObjectInputStreamAdapter)
			((ObjectInputStreamAdapter) inStream).setObjectInputFilter(requestFilter);
		Struct struct = null;
		Object msg = null;
		Object o = null;

		try {
			o = inStream.readObject();
			// Usual request: an existing id followed by its message.
			if (o instanceof ConnectionID) {
				msg = inStream.readObject();
			}
			else if (o instanceof FirstMsg) {
				// New session: the FirstMsg itself is the message, and an id is made here, so with
				// progConnId at 41 the client gets ConnectionID(42).
				msg = o;
				synchronized (lockConnId) {
					o = new ConnectionID(++progConnId);
				}
			} else {										
				
				// Richiesta non valida
									
				// LOG
				if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
					Level.WARNING,
					"Broker service: rejected an invalid request from "+
					request.getRemoteHost()+"/"+request.getRemoteAddr()+
					"; o="+o+" msg="+msg
				); }	
								
				// No reply object is written for an unrecognised first object.
				inStream.close();
				msg = null;
				o = null;
				inStream = null;
				struct = null;
				outStream = null;
				return;
			}
		} catch (Exception e) {
			
			// Errore nella lettura dell'oggetto iniziale di richiesta
		
			// LOG
			if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
				Level.WARNING,
				"Broker service: inital object request handling failed; "+
				"reason="+e.getClass().getName() +"/"+e.getMessage()+"; thread="+
				Thread.currentThread().getName()
			); }
			
			// Nothing is written back if the first objects cannot be read.
			o = null;
			inStream = null;
			struct = null;
			outStream = null;
			return;
		}
		// Both branches that get this far leave a ConnectionID in o.
		ConnectionID connectionId = (ConnectionID) o;
		
		// A questo punto connectionId e' impostato;
		// in caso contrario ho ritornato durante i controlli
		// precedenti..
		
		if (msg instanceof FirstMsg) {			
			
			// --------------------------------------------
			// ---------- Handling connect request --------
			// --------------------------------------------
												
			// LOG
			if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
				Level.INFO,
				"Broker service: managing connection request from "+
				request.getRemoteHost()+"/"+request.getRemoteAddr()+
				"; thread="+Thread.currentThread().getName()+
				"; connection ID="+connectionId+"..."
			); }
						
			// After the FirstMsg the client sends its own address as a PckString; it is stored as
			// the session's local address and shown in the admin reports.
			String localAddress;
			try {
				localAddress = ((PckString)inStream.readObject()).getValue();
			} catch (Exception e) {
							// LOG
				if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
					Level.WARNING,
					"Broker service: rejected connection request from "+
					request.getRemoteHost()+"/"+request.getRemoteAddr()+
					"; reason='error reading local address ("+
					e.getClass().getName() +"/"+e.getMessage()+")'; "+
					"thread="+Thread.currentThread().getName()+
					"; connection ID="+connectionId
				); }
				inStream = null;
				o = null;
				msg = null;
				struct = null;
				outStream = null;
				return;
			}					
			// The request body must be fully read before the response stream is opened.
			inStream.close();
			
			outStream =
				streamFactory.createObjectOutputStream(
					response.getOutputStream()
				);
			
			TrspConfMetaServer trspConfServer =
				((FirstMsg)msg).getTrspConfServer();
			
			// A FirstMsg without a configuration gets the default one.
			if (trspConfServer==null) {
				trspConfServer = new TrspConfMetaServer();
			}
						
			// The response stream becomes the server's outbound channel for this session, and push
			// writes use it as well.
			trspConfServer.setOutStream(outStream);
			// If a session is already registered under this id, it is closed before the new one
			// replaces it in the map.
			synchronized (lockAgents) { struct = (Struct) agents.get(connectionId.getConnectionId()); }
			if (struct != null) {
				struct.close(
					true,
					null
				);
			}		
			// Builds the server-side session with the properties chosen by getPropertiesKey.
			TrspServerResult trspServer = TrspServer.connect(
				trspConfServer,
				getPropertiesKey()
			);
			struct = new Struct(
				connectionId,
				request.getRemoteAddr(),
				localAddress,
				-1,
				trspServer
			);
			// The new session is added and the count republished inside one lock, as in
			// removeStruct.
			synchronized (lockAgents) {
				agents.put(connectionId.getConnectionId(), struct);
				try {
					WebappContext.updateWebAppInfo(
						servletContextName,
						agents.size(),
						0
					);
				} catch (Exception e) {
					if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
						Level.WARNING,
						"Broker service: unable to update WebappContext/"+
						"INFO_INDEX_CLIENTS; thread="+
						Thread.currentThread().getName()+"; connection ID="+
						connectionId+"..."
					); }
				}// try
			}
			
			// scrivo l'id
			outStream.writeObject(connectionId);
			// The id is written and flushed before push is enabled, so no pushed object can reach
			// the stream ahead of it.
			outStream.flush();
			
			// Reset is called after the flush, so later writes start from a fresh stream state.
			outStream.reset();

			// ora che la connessione e' operativa alzo il flag enable per la
			// push dei messaggi
			struct.getTrspServer().getConnectionToClient().setEnabled(true);
			
			//solo ora (con la scrittura del connectionId)
			//il client sa che l'entry puo' essere usata..
			
			// LOG
			if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
				Level.INFO,
				"Broker service: managed connection request from "+
				request.getRemoteHost()+"/"+request.getRemoteAddr()+			
				"; thread="+Thread.currentThread().getName()+
				", stopping on 'waitServiceThread'"+
				"; connection ID="+connectionId+"..."
			); }
			
			// Blocks this request thread for the life of the session, so the HTTP response stays
			// open as the push channel; when it returns, the session's service thread is ending
			// and the locals are dropped.
			struct.waitServiceThread(); // tiro giu' la servlet
			
			// se sono qui il vecchio service thread sta uscendo
			
			// LOG
			if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
				Level.INFO,
				"Broker service: old service thread exiting in connection "+
				"request from "+
				request.getRemoteHost()+"/"+request.getRemoteAddr()+			
				"; thread="+Thread.currentThread().getName()+
				"; connection ID="+connectionId+"..."
			); }
				
			msg = null;
			o = null;
			inStream = null;
			struct = null;
			localAddress = null;
			outStream = null;
			trspConfServer = null;					
			return;
		} // if connectionFlag

		if (msg instanceof PckString) {
			
			// The message is compared with each Protocol constant in turn; a PckString that
			// matches none of them falls through to generic message handling.
			if (msg.equals(Protocol.RECONNECT)) {
			
				// ---------------------------------------------------
				// ------------- Handling reconnect request ----------
				// ---------------------------------------------------
				
				// LOG
				if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
					Level.INFO,
					"Broker service: managing reconnection request from "+request.getRemoteHost()+"/"+request.getRemoteAddr()+
					"; thread="+Thread.currentThread().getName()+
					"; connection ID="+connectionId+"..."
				); }
												
				// The slot must exist and carry the same random part, since a different random
				// part means another session now owns that id.
				synchronized (lockAgents) { struct = (Struct) agents.get(connectionId.getConnectionId()); }
				if (struct == null || struct.getId().getConnectionIdRndPart()!=connectionId.getConnectionIdRndPart()) {
				
					// agente non trovato negli struct
				
					// LOG
					if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
						Level.WARNING,
						"Broker service: rejected reconnection request from "+request.getRemoteHost()+"/"+request.getRemoteAddr()+
						"; reason='agentStruct for the given ID "+(struct==null?"doesn't exist":"exists but has a different rnd part")+"'; "+
						"thread="+Thread.currentThread().getName()+
						"; connection ID="+connectionId+" rnd part="+connectionId.getConnectionIdRndPart()
					); }
					
					// Reads and drops the last-received object the client sent, so that the
					// request body is consumed before NOTEXIST is written back.
					try {
						// consumo l'input rimanente della richiesta
						inStream.readObject();
					} catch (Exception e) {}
					inStream.close();
					inStream = null;
					o = null;
					
					outStream =
						streamFactory.createObjectOutputStream(
							response.getOutputStream()
						);
					outStream.writeObject(Protocol.NOTEXIST);
					
					outStream.close();
					msg = null;
					struct = null;
					outStream = null;
					return;
				} // struct null or I'm wrong client
				
				Object lastReceived = null;
				// Only one reconnect per session can hold the flag at a time; the failure branches
				// below and the success path release it again.
				if (struct.pickReconnectFlag()) { // posso procedere con il reconnect
					
					try {
						// The client's last-received marker, passed to reconnectRequest to decide
						// whether the session can resume.
						lastReceived = inStream.readObject();
					} catch (Exception e) {
						
						struct.releaseReconnectFlag();
						
						// LOG
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected reconnection request from "+
							request.getRemoteHost()+"/"+request.getRemoteAddr()+
							"; reason='error reading last received ("+
							e.getClass().getName() +"/"+e.getMessage()+")'; "+
							"thread="+Thread.currentThread().getName()+
							"; connection ID="+connectionId
						); }
						
						inStream = null;
						o = null;
						msg = null;
						struct = null;
						outStream = null;
						lastReceived = null;
						return;
					}				
					inStream.close();
					
					outStream =
						streamFactory.createObjectOutputStream(
							response.getOutputStream()
						);
					
					boolean allowReconnect;
					
					try {
						// A false result means it is too late to resume, and the client is told
						// EXPIRED.
						allowReconnect = struct.reconnectRequest(lastReceived);
					} catch (Exception e) {
										
						struct.releaseReconnectFlag();
						
						// LOG
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected reconnection request from "+
							request.getRemoteHost()+"/"+request.getRemoteAddr()+
							"; reason='error in reconnect ("+
							e.getClass().getName() +"/"+e.getMessage()+")'; "+
							"thread="+Thread.currentThread().getName()+
							"; connection ID="+connectionId
						); }
						
						inStream = null;
						o = null;
						msg = null;
						struct = null;
						outStream = null;
						lastReceived = null;
						return;
					}
					
					if (!allowReconnect) {					
							
						// tolgo il flag
					
						struct.releaseReconnectFlag();
						
						// LOG						
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected reconnection request from "+
							request.getRemoteHost()+"/"+request.getRemoteAddr()+
							"; reason='acker waiting time expired; to much late to reconnect'; "+
							"thread="+Thread.currentThread().getName()+
							"; connection ID="+connectionId
						); }
						
						outStream.writeObject(Protocol.EXPIRED);
						
						outStream.close();
						inStream = null;
						o = null;
						msg = null;
						struct = null;
						outStream = null;
						lastReceived = null;
						return;
					}
					
					// Gives the session a new session part in its id; chains still running under
					// the old one then fail chkSessionId and stop.
					ConnectionID conId = struct.increaseFaultSessionId();
					
					// Reply order matters to the client: first the server's last sent object, then
					// the new id.
					outStream.writeObject(struct.getTrspServer().getLastSent());
					outStream.writeObject(conId);
					
					outStream.flush();
					// Reset after flush, as on connect, before the session takes over this stream.
					outStream.reset(); // flush + reset
					
					if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
						Level.FINE,
						"Broker service: reconnection protocol with client "+request.getRemoteHost()+
						"/"+request.getRemoteAddr()+" ended"+						
						"; thread="+Thread.currentThread().getName()+
						" connection ID="+connectionId
					); }
					
					// Switches the session to the new response stream; the returned exit state is
					// recorded with the reconnection in the history.
					String exitState = struct.reconnectEnd(
						outStream
					);
					
					// aggiornamento history
					synchronized (lockHistory) {
						((History)history.get(conId.getConnectionId()))
							.addReconn(
								new Long(System.currentTimeMillis()),
								exitState,
								conId
							);
					}					
					
					// rilascio il flag
					
					struct.releaseReconnectFlag();

					// LOG
					if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
						Level.INFO,
						"Broker service: managed reconnection request from "+
						request.getRemoteHost()+"/"+request.getRemoteAddr()+			
						"; thread="+Thread.currentThread().getName()+
						", stopping on 'waitServiceThread'"+
						"; connection ID="+connectionId+"..."
					); }											
					
					// Blocks as in the connect path, keeping the new response open for push.
					struct.waitServiceThread(); // tiro giu' la servlet
										
					// se sono qui il vecchio service thread sta uscendo
					
					// LOG
					if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
						Level.INFO,
						"Broker service: old service thread exiting in reconnection "+
						"request from "+
						request.getRemoteHost()+"/"+request.getRemoteAddr()+			
						"; thread="+Thread.currentThread().getName()+
						"; connection ID="+connectionId+"..."
					); }																
					
					msg = null;
					o = null;
					inStream = null;
					struct = null;
					outStream = null;
					lastReceived = null;
					return;
				}
				else {
					// LOG
					if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
						Level.WARNING,
						"Broker service: rejected reconnection request from "+
						request.getRemoteHost()+"/"+request.getRemoteAddr()+
						"; reason='agent is already reconnecting'; "+
						"thread="+Thread.currentThread().getName()+
						"; connection ID="+connectionId
					); }
					
					inStream = null;
					msg = null;
					o = null;
					struct = null;
					outStream = null;
					return;
				}				
			}
			
			else if (msg.equals(Protocol.ACK)) {
			
				// --------------------------------
				// ---------- Handling ack request --
				// --------------------------------
			
				// LOG
				if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
					Level.FINE,
					"Broker service: managing ACK request; "+
					"thread="+Thread.currentThread().getName()+
					" connection ID="+connectionId+"..."
				); }
												
				// Unlike reconnect, the marker is read and the input closed before the session is
				// looked up.
				Object lastReceived = null;
				try {
					lastReceived = inStream.readObject();
				} catch (Exception e) {
					// LOG
					if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
						Level.WARNING,
						"Broker service: rejected ACK request; reason='error "+
						"reading last received ("+
						e.getClass().getName() +"/"+e.getMessage()+")'; "+
						"thread="+Thread.currentThread().getName()+
						" connection ID="+connectionId
					); }
					
					inStream = null;
					o = null;
					msg = null;
					struct = null;
					outStream = null;
					lastReceived = null;
					return;
				}
				inStream.close();
			
				synchronized (lockAgents) { struct = (Struct) agents.get(connectionId.getConnectionId()); }
				if (struct == null || struct.getId().getConnectionIdRndPart()!=connectionId.getConnectionIdRndPart()) {
				
					// agente non trovato negli struct

					// LOG
					if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
						Level.WARNING,
						"Broker service: rejected ACK request; reason='agentStruct for "+
						"the given ID "+(struct==null?"doesn't exist":"exists but has a different rnd part")+"'; "+					
						"thread="+Thread.currentThread().getName()+
						"; connection ID="+connectionId+" rnd part="+connectionId.getConnectionIdRndPart()
					); }
				
					inStream = null;
					o = null;
					msg = null;
					struct = null;
					outStream = null;
					lastReceived = null;
					return;
				} // struct null or I'm wrong client
			
			
				// Acks that arrive during a reconnect are dropped without a reply.
				if (struct.isReconnecting()) {
					// LOG
					if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
						Level.WARNING,
						"Broker service: rejected ACK request; reason='agent "+
						"is reconnecting'; "+
						"thread="+Thread.currentThread().getName()+
						" connection ID="+connectionId
					); }
				
					inStream = null;
					o = null;
					msg = null;
					struct = null;
					outStream = null;
					lastReceived = null;
					return;
				}
			
				// Passes the client's last-received marker to the session.
				struct.ackRequest(lastReceived);
			
				outStream =
				    streamFactory.createObjectOutputStream(
				        response.getOutputStream()
				    );

				// The reply to an ack is always this one constant.
				outStream.writeObject(Protocol.SEQCTRL_UNDEFINED);
				
				outStream.close();
				// LOG
				if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
					Level.FINE,
					"Broker service: managed ACK request; "+
					"thread="+Thread.currentThread().getName()+
					" connection ID="+connectionId
				); }
				
				msg = null;
				o = null;
				inStream = null;
				struct = null;
				outStream = null;
				lastReceived = null;					
				return;			
			}
			
			else if (msg.equals(Protocol.DISCONNECT)) {
			
				// ------------------------------------------------------
				// ---------- Handling disconnect/close agent request --
				// ------------------------------------------------------
			
				// LOG
				if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
					Level.INFO,
					"Broker service: managing disconnect request; "+
					"thread="+Thread.currentThread().getName()+
					" connection ID="+connectionId+"..."
				); }
				
				// A disconnect carries nothing after the message, so the input can be closed at
				// once.
				inStream.close();
				inStream = null;
				
				synchronized (lockAgents) { struct = (Struct) agents.get(connectionId.getConnectionId()); }
				// The session is closed with state "CL" only when both the id and its random part
				// match; the client gets TNX either way.
				if (struct != null && struct.getId().getConnectionIdRndPart()==connectionId.getConnectionIdRndPart()) {			
					struct.close(
						true,
						"CL"
					);
				}
				else {
					
					// LOG
					if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
						Level.WARNING,
						"Broker service: rejected struct close request; reason='agentStruct for "+
						"the given ID "+(struct==null?"doesn't exist":"exists but has a different rnd part")+"'; "+					
						"thread="+Thread.currentThread().getName()+
						"; connection ID="+connectionId+" rnd part="+connectionId.getConnectionIdRndPart()
					); }
				}
				
				outStream =
					streamFactory.createObjectOutputStream(
						response.getOutputStream()
					);
									
				outStream.writeObject(Protocol.TNX);
				
				outStream.close();
				// LOG
				if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
					Level.INFO,
					"Broker service: managed disconnect request; "+
					"thread="+Thread.currentThread().getName()+
					" connection ID="+connectionId
				); }
				
				msg = null;
				o = null;
				inStream = null;
				struct = null;
				outStream = null;
				return;
			}
			
			else if (msg.equals(Protocol.ADM)) {
				
				// ----------------------------------------
				// ------------- Handling adm request -----
				// ----------------------------------------
				
				// LOG
				if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
					Level.FINE,
					"Broker service: managing adm request; "+
					"thread="+Thread.currentThread().getName()+
					" connection ID="+connectionId+"..."
				); }

				// User, password and command are read in that order. go turns false at the first
				// read or check that fails, that step adds its reason to result, and the later
				// steps are skipped; in every case the client still gets one PckString reply.
				PckString user = null;
				PckString pwd = null;
				PckString cmd = null;
				
				StringBuffer result = new StringBuffer();

				// Every reply, including error replies, starts with the server time in
				// milliseconds and a separator character, followed by the report or reason.
				result.append(System.currentTimeMillis()).append('\u001e');
				boolean go = true;
				if (go) {
					try {
						user = (PckString) inStream.readObject();
					} catch (Exception e) {
					
						// LOG
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected adm request; reason='error "+
							"reading user ("+
							e.getClass().getName() +"/"+e.getMessage()+")'; "+					
							"thread="+Thread.currentThread().getName()+
							" connection ID="+connectionId
						); }
						
						result.append("error reading user (").append(e.getMessage()).append(")");
						go = false;
					}
				}
				if (go) {
					try {
						pwd = (PckString) inStream.readObject();
					} catch (Exception e) {
					
						// LOG
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected adm request; reason='error "+
							"reading pwd ("+
							e.getClass().getName() +"/"+e.getMessage()+")'; "+					
							"thread="+Thread.currentThread().getName()+
							" connection ID="+connectionId
						); }
						
						result.append("error reading pwd (").append(e.getMessage()).append(")");
						go = false;
					}
				}
				if (go) {
					try {
						cmd = (PckString) inStream.readObject();
					} catch (Exception e) {
					
						// LOG
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected adm request; reason='error "+
							"reading cmd ("+
							e.getClass().getName() +"/"+e.getMessage()+")'; "+					
							"thread="+Thread.currentThread().getName()+
							" connection ID="+connectionId
						); }
						
						result.append("error reading cmd (").append(e.getMessage()).append(")");
						go = false;
					}
				}
				if (go) {
					// Both values must be present and equal to the Protocol admin constants;
					// otherwise only the reason is returned.
					if (user == null || pwd == null || !user.equals(Protocol.ADM_USER) || !pwd.equals(Protocol.ADM_PASSWORD)) {
						
						// LOG
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected adm request; reason='invalid user or password'; "+					
							"thread="+Thread.currentThread().getName()+
							" connection ID="+connectionId
						); }
						
						result.append("invalid user or password");
						go = false;
					}
				}
				if (go) {
					if (cmd == null) {
						// LOG
						if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
							Level.WARNING,
							"Broker service: rejected adm request; reason='cmd"+
							"=null'; "+					
							"thread="+Thread.currentThread().getName()+
							" connection ID="+connectionId
						); }
							
						result.append("cmd=null");
						go = false;
					}
				}
				// Commands that take an argument read one more PckString: HISTORY, UPLAY, KILL and
				// DISCONNECT read an id, and THREADS reads a filter.
				if (go) {
					if (cmd.equals(Protocol.WEBAPPS)) {
						admListWebApps(result);
					} else if (cmd.equals(Protocol.CLIENTS)) {
						admListClients(result);
					} else if (cmd.equals(Protocol.HISTORY)) {	
						PckString id = null;
						try {
							id = (PckString) inStream.readObject();
						} catch (Exception e) {
								
								// LOG
								if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
									Level.WARNING,
									"Broker service: rejected adm/"+cmd+" request; reason='error "+
									"reading id ("+
									e.getClass().getName() +"/"+e.getMessage()+")'; "+					
									"connection ID="+connectionId
								); }
								
								result.append("error reading id (").append(e.getMessage()).append(")");
								go = false;
						}	
						if (go) {
								// A non-numeric id makes the Integer lookup throw; service only
								// logs that, and the client gets no reply.
								admHistory(id.getValue(), result);
						}
						id = null;
					} else if (cmd.equals(Protocol.HISTORY_CLEAR)) {
						admHistoryClear(result);
					} else if (cmd.equals(Protocol.UPLAY)) {
						PckString id = null;
						try {
							id = (PckString) inStream.readObject();
						} catch (Exception e) {
								
								// LOG
								if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
									Level.WARNING,
									"Broker service: rejected adm/"+cmd+" request; reason='error "+
									"reading id ("+
									e.getClass().getName() +"/"+e.getMessage()+")'; "+					
									"connection ID="+connectionId
								); }
								
								result.append("error reading id (").append(e.getMessage()).append(")");
								go = false;
						}	
						if (go) {
								admUpLayInfo(id.getValue(), result);
						}
						id = null;
					} else if (cmd.equals(Protocol.VERSION)) {
						admTrspVersion(result);
					} else if (cmd.equals(Protocol.CONFIGURATION)) {
						admTrspConfiguration(result);
					} else if (cmd.equals(Protocol.KILL) || cmd.equals(Protocol.DISCONNECT)) {
						PckString id = null;
						try {
							id = (PckString) inStream.readObject();
						} catch (Exception e) {
								
								// LOG
								if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
									Level.WARNING,
									"Broker service: rejected adm/"+cmd+" request; reason='error "+
									"reading id ("+
									e.getClass().getName() +"/"+e.getMessage()+")'; "+					
									"connection ID="+connectionId
								); }
								
								result.append("error reading id (").append(e.getMessage()).append(")");
								go = false;
						}	
						if (go) {
								admClose(id.getValue(), cmd.equals(Protocol.DISCONNECT), result);
						}
						id = null;
					} else if (cmd.equals(Protocol.THREADS)) {
						PckString filterKey = null;
						try {
							filterKey = (PckString) inStream.readObject();
						} catch (Exception e) {
								
								// LOG
								if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
									Level.WARNING,
									"Broker service: rejected adm/"+cmd+" request; reason='error "+
									"reading filterKey ("+
									e.getClass().getName() +"/"+e.getMessage()+")'; "+					
									"thread="+Thread.currentThread().getName()+
									" "+
									" connection ID="+connectionId
								); }
								
								result.append("error reading filterKey (").append(e.getMessage()).append(")");
								go = false;
						}	
						if (go) {
								// An empty filter lists all threads.
								admListThreads(filterKey.getValue(), result);
						}
						filterKey = null;
					} else if (cmd.equals(Protocol.BALANCERSTATUS)) {
						admBalancerStatus(result);
					} else if (cmd.equals(Protocol.BALANCERRESET)) {
						admBalancerReset(result);
					} else if (cmd.equals(Protocol.BALANCERURL)) {
						admBalancerRequestUrl(result);
					}else if (cmd.equals(Protocol.CONNECTIONCHK)) {
						admConnectionChk(result);
					} else {
						// Unknown commands still get a normal reply that contains this text.
						result.append("unhandled cmd='"+cmd+"'");						
					}
				}
				
				// Closed only after any argument has been read, so the whole request is consumed
				// before the reply.
				inStream.close();
				inStream = null;
				
				outStream =
					streamFactory.createObjectOutputStream(
						response.getOutputStream()
					);
				
				// The whole report goes back as one PckString.
				outStream.writeObject(new PckString(result.toString()));
				outStream.close();
				
				// LOG
				if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
					Level.FINE,
					"Broker service: managed adm/'"+cmd+"' request; "+
					"thread="+Thread.currentThread().getName()+
					" connection ID="+connectionId
				); }
				
				outStream = null;
				result = null;
				user = null; pwd = null; cmd = null; result = null;
				msg = null;
				o = null;
				inStream = null;
				struct = null;
				return;
			} // handle adm request				

		}
		
		if (TrspLogger.isLoggable(Level.FINER)) {
			TrspLogger.log(Level.FINER,
				"Broker service: managing generic message/s request; thread=" +	Thread.currentThread().getName()+
				" connection ID="+connectionId+"..."
			);
		}
		
		// Generic chains need a live session with a matching random part; on a mismatch nothing is
		// written back.
		synchronized (lockAgents) { struct = (Struct) agents.get(connectionId.getConnectionId()); }
		if (struct == null || struct.getId().getConnectionIdRndPart() != connectionId.getConnectionIdRndPart()) {
		
			// agente non trovato negli struct
		
			if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
				Level.WARNING,
				"Broker service: rejected generic message/s request; reason='agentStruct for "+
				"the given ID "+(struct == null ? "doesn't exist" : "exists but has a different rnd part")+"'; "+					
				"thread="+Thread.currentThread().getName()+
				"; connection ID="+connectionId+" rnd part="+connectionId.getConnectionIdRndPart()
			); }
		
			msg = null;
			o = null;
			inStream = null;
			struct = null;
			outStream = null;
			return;
		} // struct null or I'm wrong client
		
		// Closed and reconnecting sessions also end the request without a reply.
		if (struct.isClosed()) {
			if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
					Level.WARNING,
					"Broker service: rejected generic message/s request; reason='agent "+
					"is closed'; "+
					"thread=" + Thread.currentThread().getName()+
					" connection ID="+connectionId
				); 
			}

			msg = null;
			o = null;
			inStream = null;
			struct = null;
			return;
		}
		
		if (struct.isReconnecting()) {
			if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
					Level.WARNING,
					"Broker service: rejected generic message/s request; reason='agent "+
					"is reconnecting'; "+
					"thread=" + Thread.currentThread().getName()+
					" connection ID="+connectionId
				); 
			}

			msg = null;
			o = null;
			inStream = null;
			struct = null;
			return;
		}			
		
		// inoltro i messaggi all'agente fino a CHAIN_END; un cambio di
		// sessionId (reconnect) interrompe la catena
		
		int num = 0;				
		// msg already holds the first object after the id. For the sequence id, m1, m2, CHAIN_END,
		// m1 and m2 are forwarded, num ends at 2, and the CHAIN_END ends the loop.
		ChainEnd chainEnd = Protocol.CHAIN_END;
		try {
		
			while (!chainEnd.equals(msg)) {
				
				// The session part changes on every reconnect, so a chain that started before one
				// gets the last sent object back and stops here; its remaining objects are not
				// forwarded.
				if (!struct.chkSessionId(connectionId.getFaultSessionId())) {
				
					inStream.close();
					inStream = null;
					
					outStream =
						streamFactory.createObjectOutputStream(
							response.getOutputStream()
						);
					
					outStream.writeObject(struct.getTrspServer().getLastSent());
					outStream.close();
					
					// devo sicuramente interrompere la catena di richieste..
					
					// LOG
					if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
						Level.INFO,
						"Broker service: generic message/s management suspended ("+num+") due a change of sessionID (curr="+connectionId.getFaultSessionId()+
						" new="+struct.getId().getFaultSessionId()+"); "+
						"thread=" + Thread.currentThread().getName()+
						" connection ID="+connectionId
					); }
					
					struct = null;
					outStream = null;
					msg = null;
					chainEnd = null;
					connectionId = null;
					
					return;
				}			
			
				/*
				*	Ricordarsi che se siamo qui il messaggio letto durante il controllo
				*	di uscita dal while non e' di tipo "CHAIN_END"
				*	di conseguenza andra' inviato al core; i messaggi null vengono saltati
				*/
				
				if (msg != null) {
					num++;
					struct.sendMessageToInner(msg);
				}
				msg = inStream.readObject();				
			}
		} catch (Exception e) {
		
			// LOG
			if (TrspLogger.isLoggable(Level.WARNING)) { TrspLogger.log(
				Level.WARNING,
				"Broker service: error enqueueing generic message/s ("+num+") to inner;" +
				" reason="+e.getClass().getName() +"/"+e.getMessage()+"; "+
				"thread="+Thread.currentThread().getName() + " connection ID="+connectionId
			); }

			return;
		}		
		
		inStream.close();
		inStream = null;
		
		outStream =
			streamFactory.createObjectOutputStream(
				response.getOutputStream()
			);
		
		// The reply tells the client how far the server has got in sending.
		outStream.writeObject(struct.getTrspServer().getLastSent());
		outStream.close();
		
		// LOG
		if (TrspLogger.isLoggable(Level.FINER)) { TrspLogger.log(
				Level.FINER,
				"Broker service: managed generic message/s ("+num+") request; "+
				"thread="+Thread.currentThread().getName()+
				" connection ID="+connectionId
			); 
		}

		msg = null;
		o = null;
		inStream = null;
		struct = null;
		outStream = null;
		chainEnd = null;
	} // service0

	/**
	 * Template method.
	 * Restituisce la chiave di cache delle RuntimeTrspProperties 
	 * utilizzata per caricare le proprieta' di default per trsp. In questa 
	 * implementazione "null" indica l'uso delle standard properties.
	 * @return
	 */
	protected Object getPropertiesKey() {
		return null;
	}
		
	/**
	 * Forwards to the registered balancer's status report, or says that none is registered.
	 */
	private void admBalancerStatus(StringBuffer buf) {
		synchronized (lockBalancerServlet) {
			if (balancerServlet == null) {
				buf.append("No balancer active");
				return;
			}
		}
		balancerServlet.admStatus(buf);
	}
	/**
	 * Forwards to the registered balancer's request URL report, or says that none is registered.
	 */
	private void admBalancerRequestUrl(StringBuffer buf) {
		synchronized (lockBalancerServlet) {
			if (balancerServlet == null) {
				buf.append("No balancer active");
				return;
			}
		}
		balancerServlet.admRequestUrl(buf);
	}
	
	/**
	 * Forwards to the registered balancer's reset, or says that none is registered.
	 */
	private void admBalancerReset(StringBuffer buf) {
		synchronized (lockBalancerServlet) {
			if (balancerServlet == null) {
				buf.append("No balancer active");
				return;
			}
		}
		balancerServlet.admReset(buf);
	}
	
	/**
	 * Closes one session by id, with state "AD", and reports the action. disconnect only chooses
	 * the flag passed to close and the word in the report. Unlike the client paths, no random part
	 * is checked, because the admin gives only the numeric id.
	 */
	private void admClose(String id, boolean disconnect, StringBuffer buf) {
				
		if ("*".equals(id)) {
			// every connected client (the admin console's Disconnect All), as '*' means for uplay and history
			Struct[] structs;
			synchronized (lockAgents) {
				structs = new Struct[agents.size()];
				agents.values().toArray(structs);
			}
			// Struct must be Comparable for this sort; for sessions 3 and 7 the report reads
			// "killed 3", a new line, then "killed 7".
			Arrays.sort(structs);
			for (int i=0; i<structs.length; i++) {
				if (i != 0) {
					buf.append("\n");
				}
				admClose(structs[i].getId().getConnectionId().toString(), disconnect, buf);
			}
			return;
		}
		ConnectionID connectionId = null;		
		try {
			// A non-numeric id is reported as "invalid id" and nothing is closed.
			connectionId = new ConnectionID(id);
		} catch (NumberFormatException e) {
			buf.append("invalid id");
			return;
		}
			
		Struct struct;
		synchronized (lockAgents) { struct = (Struct) agents.get(connectionId.getConnectionId()); }
		if (struct == null) {
			buf.append("client '").append(id).append("' not found");
			struct = null;
			return;
		}
		
		struct.close(disconnect, "AD"); //AD-> Admin Disconnection
		
		if (disconnect) {
			buf.append("disconnected ");
		} else {
			buf.append("killed ");
		}
		buf.append(id);			
	}
	
		
	/**
	 * Lists the threads of the calling thread's group, enumerate also covering its subgroups, with
	 * the name padded by tabs and followed by the priority. activeCount is only an estimate, so
	 * unused slots stay null and are skipped, and threads beyond the array size are left out.
	 */
	private void admListThreads(String filterKey, StringBuffer result) {

		StringBuffer conStr = new StringBuffer();
		int num = 0;
				
		ThreadGroup tg = Thread.currentThread().getThreadGroup();
		String name = null;
		if (tg != null) {
			Thread[] threads = new Thread[tg.activeCount()];
			tg.enumerate(threads);
			for (int i=0; i<threads.length; i++) {
				if (threads[i] == null) {
					continue;
				}
				name = threads[i].getName();
				// A non-empty filter keeps only names that contain it.
				if (filterKey.length() != 0 && name.indexOf(filterKey) == -1) {
					continue;
				}
				num++;
				// Padding depends on the name length in steps of 8 characters: a 20-character name
				// gets five tabs and a name of 48 or more gets one, so the priority lines up under
				// its header.
				conStr.append(name).append(
					name.length() < 8  ?	"\t\t\t\t\t\t\t"	:
					name.length() < 16 ?	"\t\t\t\t\t\t"		:
					name.length() < 24 ?	"\t\t\t\t\t"		:
					name.length() < 32 ?	"\t\t\t\t"			:
					name.length() < 40 ?	"\t\t\t"			:
					name.length() < 48 ?	"\t\t"				:
					"\t"
				).append(threads[i].getPriority()).append("\n");
			}
		}
		
		result.append("Current threads: ").append(num).append("\n").append(THREADS_HEADER).append("\n").append(conStr);

		conStr = null;
		name = null;
		tg = null; 
	}
	
	/**
	 * Load figures for the balancer: the number of sessions, the total sent to clients and the
	 * total pushed, summed over a copy taken under lockAgents.
	 */
	public static LoadInfo getLoadInfo() {
		Struct[] structs;
		synchronized (lockAgents){
			structs = new Struct[agents.size()];
			agents.values().toArray(structs);
		}
		long totOut = 0;
		long totIn = 0;
		for (int i=0; i<structs.length; i++) {
			
			// Somma dei messaggi inviati al client e di quelli ricevuti in push
			totOut += structs[i].getSentMsgs();
			
			totIn += structs[i].getPushedMsgs();
		}
		return new LoadInfo(
			address,
			structs.length,
			totOut,
			totIn
		);
	}
	
	private void admTrspVersion(StringBuffer buf) {
		buf.append(DeployInfo.version);
	}
	
	/**
	 * Fills the history report from the live history map.
	 */
	private void admHistory(String id, StringBuffer buf) {
		fillHistory(id, buf, history);	
	}
	
	/**
	 * Writes the header and then one row per History: id, addresses, start time, end time with
	 * exit state, and the list of reconnections. An empty map gives the header alone. "*" selects
	 * every entry, sorted, and any other id must be an integer; an unknown id also gives the
	 * header alone.
	 */
	private void fillHistory(String id, StringBuffer buf, Map aMap) {
		buf.append(HIST_HEADER);
		synchronized (lockHistory) {
			History[] hisArray;
			if (aMap.size() == 0) {
				// Only the local reference is cleared; the caller's buffer keeps the header.
				buf = null;
				hisArray = null;
				return;
			}
			if ("*".equals(id)) {
				hisArray = new History[aMap.size()];
				aMap.values().toArray(hisArray);
				Arrays.sort(hisArray);
			} else {
				// A non-numeric id throws NumberFormatException out of this method.
				History his = (History) aMap.get(new Integer(id));
				if (his == null) {
					hisArray = new History[0];
				} else {
					hisArray = new History[1];
					hisArray[0] = his;
				}
				his = null;
			}
			for (int i=0; i<hisArray.length; i++) {
				buf.append("\n");
				
				History his = hisArray[i];
				buf.append(his.getId().toString()).append("\t");
			
				String tmp = his.getAddresses();
				// Address padding: under 16 characters gets three tabs, under 24 two, otherwise
				// one.
				buf.append(tmp).append(
					tmp.length() < 16 ? "\t\t\t"	:
					tmp.length() < 24 ? "\t\t"		:
					"\t"
				);			
				tmp = timeFormat.format(new Date(his.getStartTime()));
				buf.append(tmp).append(tmp.length() < 8 ? "\t\t" : "\t");
				// An end time of -1 means the session has not ended, and the column is left blank.
				tmp = his.getEndTime() == -1 ? "" : timeFormat.format(new Date(his.getEndTime())) + "/" + his.getExitState();
				buf.append(tmp).append(tmp.length() < 8 ? "\t\t" : "\t");
				for (int j=0; j<his.getEventsSize(); j++) {
					if (j != 0) buf.append(", ");
					// Each reconnection is shown as time/type, separated by commas.
					buf.append(timeFormat.format(new Date(his.getReconnTime(j).longValue()))).append('/').append(his.getFaultType(j));
				}
				his = null;
			}
			
			hisArray = null;
		}		
	}
	
	/**
	 * Same selection rules as fillHistory, but over the live sessions: each row shows the id, the
	 * addresses and the session's upper-layer key=value pairs.
	 */
	private void admUpLayInfo(String id, StringBuffer buf) {
		buf.append(UPLAY_HEADER);
		
		Struct[] structs;
		if ("*".equals(id)) {
			synchronized (lockAgents) {
				structs = new Struct[agents.size()];
				agents.values().toArray(structs);
			}
			Arrays.sort(structs);
		} else {
			Struct struct;
			synchronized (lockAgents) {
				// A non-numeric id throws NumberFormatException out of this method.
				struct = (Struct) agents.get(new Integer(id));
			}
			if (struct == null) {
				structs = new Struct[0];
			} else {
				structs = new Struct[1];
				structs[0] = struct;
			}
			struct = null;
		}
		
		for (int i=0; i<structs.length; i++) {
		
			buf.append("\n");
			
			// Set connection id
			Struct tmpStruct = structs[i];
			buf.append(tmpStruct.getId().toString()).append("\t");
		
			// Set public/private addresses
			String tmpStr = tmpStruct.getRemoteAddress()+"/"+tmpStruct.getLocalAddress();
			buf.append(tmpStr).append(
				tmpStr.length() < 16 ? "\t\t\t"	:
				tmpStr.length() < 24 ? "\t\t"	:
				"\t"
			);
		
			// A session without lockUpLayInfo gets no info column; otherwise its map is read under
			// that lock, and null keys or values print as empty text.
			if (tmpStruct.lockUpLayInfo != null) {
				synchronized (tmpStruct.lockUpLayInfo) {
					int i1 = 0;
					for (Iterator it = tmpStruct.upLayInfo.entrySet().iterator(); it.hasNext(); ) {
						if (i1 != 0) {
							buf.append(", ");
						}
						Map.Entry me = (Map.Entry) it.next();
						Object co = me.getKey();
						Object io = me.getValue();
						buf.append(co == null ? "" : co.toString()).append('=').append(io == null ? "" : io.toString());
						i1++;
					}
				}
			}
			tmpStruct = null;
			tmpStr = null;
		}		
		structs = null;
	}
	
	/**
	 * Scrive lo storico su file. Se non riesce ne scrive l'errore sul log.
	 */
	private void historyToFile() {		
		if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
			Level.INFO,
			"Storing history to file..."
		); }
		
		try {
						
			// Duplico la map
			Map aMap;
			synchronized (lockHistory) {
				// HashMap.clone is shallow, so the copy holds the same History objects;
				// fillHistory still takes lockHistory while formatting them.
				aMap = (Map) ((HashMap)history).clone();
			}
			StringBuffer buf = new StringBuffer();
			fillHistory("*", buf, aMap);
			// Clears only the copy; the live history is untouched.
			aMap.clear();
			aMap = null;
			
			// The name is built from the logger file property, "_history-", today's date, "_" and
			// a counter; if the property is unset, the text "null" starts the name.
			String fileBaseName =
				TrspPropertiesManager
					.getRuntimeTrspProperties()
					.getProperty("trsp.logger.file")+
					"_history-"+
					dateFormat.format(new Date())+
					"_";
		
			// Cerco il primo nome di file libero
			int j=0;
			File tmpFile;
			// Takes the first number that is not yet used: if "..._0.log" and "..._1.log" exist,
			// the history goes to "..._2.log".
			while ((tmpFile = new File(fileBaseName+j+".log")).exists()) {
				j++;
			}		
			
			BufferedWriter out = new BufferedWriter(new FileWriter(tmpFile));
			try {
				// The finally block closes the writer even when the write fails.
				out.write(buf.toString(), 0, buf.length());
			} finally {
				out.close();
			}
			out = null;
			if (TrspLogger.isLoggable(Level.INFO)) { TrspLogger.log(
				Level.INFO,
				"Stored history to file "+tmpFile.getPath()
			); }
			tmpFile = null;
			buf = null;
		} catch (Exception e) {
			if (TrspLogger.isLoggable(Level.SEVERE)) { TrspLogger.log(
				Level.SEVERE,
				"Error while storing history to file; reason="+e.getLocalizedMessage()
			); }
		}
	}
	
	/**
	 * Saves the history to a file first, so the cleared records are kept on disk; then each
	 * History is cleared and the map emptied.
	 */
	private void admHistoryClear(StringBuffer buf) {		
		historyToFile();		
		synchronized (lockHistory) {
			for (Iterator it = history.entrySet().iterator(); it.hasNext(); ) {				
				((History)((Map.Entry)it.next()).getValue()).clear();
			}
			history.clear(); 	
		}// sync
		buf.append("cleared");
	}
	
	private void admTrspConfiguration(StringBuffer buf) {
		// Appends the text form of the runtime properties.
		buf.append(TrspPropertiesManager.getRuntimeTrspProperties());				
	}
	
	private void admConnectionChk(StringBuffer buf) {
		// Reply looks like "Connection ok! (" followed by the deployed version and ")".
		buf.append(CONNECTION_OK).append(" (").append(DeployInfo.version).append(")");				
	}
	
	private void admListWebApps(StringBuffer buf) {
		// Each row holds a webapp name and its client count as text; rows of "a","3" and "b","2"
		// give a total of 5, followed by one line per webapp.
		String webAppsInfo[][] = WebappContext.getWebAppsInfo();
		int totWebApps = 0;
		for (int i = 0; i < webAppsInfo.length; i++) {
			totWebApps += Integer.parseInt(webAppsInfo[i][1]);
		}
		buf.append("Total connected clients: ").append(totWebApps).append("\n");
		buf.append(WEBAPP_HEADER);
		for (int i = 0; i < webAppsInfo.length; i++) {
			buf.append("\n");
			// WEBAPP
			buf.append(webAppsInfo[i][0]);
			buf.append("\t");
			// CLIENTS
			buf.append(webAppsInfo[i][1]);
		}
		webAppsInfo = null;
	}

	/**
	 * One row per session, sorted, under LIST_HEADER: id, addresses, acker state, message
	 * counters, time-offset column and push thread state.
	 */
	private void admListClients(StringBuffer buf) {
		Struct[] structs;
		synchronized (lockAgents) {
			structs = new Struct[agents.size()];
			agents.values().toArray(structs);
		}
		
		buf.append("Connected clients: ").append(structs.length).append("\n");
		
		/* Sorting clients */
		Arrays.sort(structs);
		
		buf.append(LIST_HEADER);
		
		for (int i=0; i<structs.length; i++) {
			
			buf.append("\n");
			
			// Set connection id
			Struct tmpStruct = structs[i];
			buf.append(tmpStruct.getId().toString()).append("\t");
			
			// Set public/private addresses
			String tmpStr = tmpStruct.getRemoteAddress()+"/"+tmpStruct.getLocalAddress();
			buf.append(tmpStr)
				.append(tmpStr.length() < 16 ? "\t\t\t" : tmpStr.length() < 24 ? "\t\t" : "\t");
			// When present, the array holds a time in milliseconds and two state fields, shown as
			// "time/first-second".
			String[] tmpStrArray = tmpStruct.getAckerCompleteState();
			if (tmpStrArray == null) {
				tmpStr = "";
			} else {
				// Held here so that the shared timeFormat is used by one thread at a time, as in
				// fillHistory.
				synchronized (lockHistory) {
					tmpStr = timeFormat.format(new Date(Long.parseLong(tmpStrArray[0]))) + "/" + tmpStrArray[1] + "-" + tmpStrArray[2];
				}
			}
			buf.append(tmpStr).append(tmpStr.length() < 8 ? "\t\t\t" : tmpStr.length() < 16 ? "\t\t" : "\t");
			// Sent, pushed, push buffer size and backing queue size, separated by "/", for example
			// "12/30/0/0".
			tmpStr = tmpStruct.getSentMsgs()+"/"+tmpStruct.getPushedMsgs()+"/"+tmpStruct.getPushBufferSize()+"/"+tmpStruct.getBackingQueueSize();
			buf.append(tmpStr).append(tmpStr.length() < 8  ?	"\t\t\t" :	tmpStr.length() < 16	?	"\t\t"	:	"\t");
			
			tmpStr = tmpStruct.getClientTimeOffset() > 0 ? "+" : tmpStruct.getClientTimeOffset() == 0 ? "" : "-";
			tmpStr = "xxx";
			buf.append(tmpStr)
				.append(tmpStr.length() < 8 ?	"\t\t" : "\t");
			
			// Last column, without padding.
			buf.append(tmpStruct.getPushTreadState());						
			
			tmpStruct = null;
			tmpStr = null;
		}	
	}		

	/**
	 * Non-static inner thread, so it reads the servlet's shared agents map and lock directly.
	 */
	class Aliver extends Thread {
		private volatile boolean running = true;
		private long keepAliveTimer;
		/**
		 * Copy of the sessions for one round, taken under lockAgents so that keep-alives are sent
		 * without holding that lock.
		 */
		private Struct[] snapshot; // lista dei clients
		
		/**
		 * Costruisce il thread che gestisce l'invio periodico dei keep-alive
		 * per mantenere il canale aperto.
		 * @param keepAliveTimer timer dopo il quale inviare il messaggio di keep alive vuoto.
		 */
		public Aliver(long keepAliveTimer) {
			this.keepAliveTimer = keepAliveTimer;
			setName("Trsp-Aliver-"+getName());
			// Priority 8, three above normal.
			setPriority(Thread.NORM_PRIORITY+3);
		}
		
		/**
		 * Sleeps before each round, so the first keep-alives go out one full period after start.
		 * Any exception, including an interrupt during sleep, ends the loop silently.
		 */
		public void run() {
			try {
				while (running) {
					Thread.sleep(keepAliveTimer);
					
					if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
						Level.FINE,
						"Sending k-alives..."
					); }
					
					sendKAlives();
					
					if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
						Level.FINE,
						"Sent k-alives"
					); }
				}
				
				if (TrspLogger.isLoggable(Level.FINE)) { TrspLogger.log(
					Level.FINE,
					"Aliver exiting..."
				); }
			} catch (Exception e) {}
		}
		
		/**
		 * A RuntimeException from one session is logged and the others still get their keep-alive;
		 * any other exception leaves this method and ends run.
		 */
		private void sendKAlives() throws Exception {
			synchronized (lockAgents) {
				// copia dell'insieme degli agenti attivi
				snapshot = new Struct[agents.size()];
				agents.values().toArray(snapshot);
			}
			for (int i=0; i<snapshot.length; i++) {
				// spedisce k-alives
				try {
					snapshot[i].sendKAlive();
				} catch (RuntimeException e) {
					TrspLogger.log(Level.WARNING, "K-alive to agent failed: "+e);
				}
			}					

			// lista non piu' usata
			snapshot = null;
		}

		public void exit() {
			// volatile, so the loop in run sees the change, though only after its current sleep
			// ends.
			running = false;
		}
	}
}
