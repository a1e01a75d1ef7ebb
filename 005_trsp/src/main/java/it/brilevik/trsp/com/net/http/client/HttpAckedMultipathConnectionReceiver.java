/*
 * Adds server failover to the acked HTTP receiver: when a receive fails while the connection is
 * still running, the receiver switches to the other configured servers one by one. For each server
 * it resets the session state and rebuilds the streams. It coordinates with the paired sender
 * through cross-connection events: type 7 asks the sender to inspect its send buffer, and type 8
 * resets the sender's sequence number. A stopped connection makes every failure return null. Only
 * when all servers fail on a live connection is an exception thrown.
 */
package it.brilevik.trsp.com.net.http.client;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.com.ControlThread;
import it.brilevik.trsp.conf.com.ConnectionConf;
import it.brilevik.trsp.conf.com.HttpAckedMultipathConnectionConf;
import it.brilevik.trsp.conf.com.HttpConnectionConf;
import it.brilevik.trsp.log.TrspLogger;

import java.net.URL;
import java.util.List;
import java.util.logging.Level;

public class HttpAckedMultipathConnectionReceiver extends
		HttpAckedConnectionReceiver {

	/**
	 * Copy of the configured first message taken at construction. It is put back into the conf
	 * before failover, so the new session opens with the same first message.
	 */
	private Object firstMsg;
	
	public HttpAckedMultipathConnectionReceiver(ConnectionConf cc) {
		super(cc);
		this.name = "Acked Multipath Http";

		firstMsg = ((HttpConnectionConf)cc).getFirstMsg();
	}


	@Override
	protected int getConnectionAttempts() {
		// Fixed at one; further tries come from the optional-server loop in receive.
		return 1;
	}

	
	// All multipath specific methods here...
	@Override
	public Object receive(ControlThread listenerThread) throws Exception {
		try {
			return super.receive(listenerThread);
		} catch (Exception e) {
			// A stopped connection means the failure comes from shutdown, so no recovery is tried
			// and null is returned.
			if( !connectionRunning ){
				if( TrspLogger.isLoggable(Level.INFO) ){
					TrspLogger.log(Level.INFO, "Catched exception with connectionRunning=false in multipath receiver; reason=" + e.getClass().getName()+"/"+e.getMessage() + "; thread name=" + Thread.currentThread().getName() + "; connection ID=" + id);
				}
				return null;
			}
			
			//////////////////
			// Starting recovery...
			//////////////////
			
			URL startingUrl = ((HttpConnectionConf)conf).getUrl();
			
			List optionalServers = ((HttpAckedMultipathConnectionConf)conf).getOptionalServers();
			// First we rotate the "optionalServers" list s.t. the starting
			// url is in the last position.
			int i;
			boolean done = false;
			// Example of the rotation: servers [A,B,C] with starting URL B stop here at i=1. The
			// loop below then moves two elements to the end, giving [C,A,B], so B is tried last.
			// If the starting URL is absent, done stays false and the order is unchanged.
			for( i=0; i<optionalServers.size(); i++ ){
				if( startingUrl.equals(optionalServers.get(i)) ){
					done = true;
					break;
				}
			}
			if( done ){
				for( int j=0; j<=i; j++ ){
					optionalServers.add(optionalServers.remove(0));
				}
			}
			
			URL lastTriedUrl = startingUrl;
			// Now we move on cyclically with new connections.
			setConnectionId(null); 	// Force a new connection
			((HttpConnectionConf)conf).setFirstMsg(this.firstMsg);
			((HttpConnectionConf)conf).setExtra(null);
			
			// Inform the sender.
			crossNotifyReplaceSenderThread();
			// Clears the receiver's push sequence number and tells the sender to clear its own, so
			// both sides start numbering afresh on the new session.
			resetSequenceNumbers();

			{
				// The starting URL, if listed, is the last one retried.
				for (i=0; i<optionalServers.size(); i++) {
					URL url = (URL) optionalServers.get(i);
					((HttpConnectionConf)conf).setUrl(url);

					crossNotifyUrl(url);
					
					// Inform any other connection
					notifyConnectionEvent(new TrspEvent("INFORMATION", "Unable to resume web-session on '" + lastTriedUrl.getHost() + "'; switching to '" + url.getHost() + "'..."));
					if( TrspLogger.isLoggable(Level.INFO) ){
						TrspLogger.log(Level.INFO, "Switching to "+url+"...");
					}

					// Try the connection
					// HTTP is connecionless; we therefor only create the streams...
					acker.clearLastReceived();
					// On success the recovery flag is cleared and the sender inspects its send
					// buffer and is re-enabled. Channel checking is then restarted, and null is
					// returned instead of a message.
					try {
						initializeStreams();
						
						initializeCommit();

						// Now replace the urls..
						recovery = false;
						crossNotifyFireSendBufferInspectOnReplace();
						crossNotifyEnabled(true);
						notifyConnectionEvent(new TrspEvent("LNK_REPLACED", "Web-session replaced; new url='" +url.getHost()+"'"));
						initializeChannelChecking();
						if( TrspLogger.isLoggable(Level.FINE) ){
							TrspLogger.log(Level.FINE, "Notified LNK_REPLACED; connection ID=" +id);
						}

						if( TrspLogger.isLoggable(Level.INFO) ){
							TrspLogger.log(Level.INFO, "Connected to switched url "
							+ ((HttpConnectionConf) conf).getUrl() +"; connection ID=" +id);
						}
						startingUrl = null;
						optionalServers = null;
						url = null;
						lastTriedUrl = null;
						return null;
					} catch (Exception ee) {
						// A stop during an attempt ends recovery quietly rather than moving to the
						// next server.
						if( !connectionRunning ){
							if( TrspLogger.isLoggable(Level.INFO) ){
								TrspLogger.log(Level.INFO, "Catched exception with connectionRunning=false during recovery cycle in multipath receiver; reason=" + ee.getClass().getName()+"/"+ee.getMessage() + "; thread name=" + Thread.currentThread().getName() + "; connection ID=" + id);
							}
							return null;
						}

						lastTriedUrl = url;
						if( TrspLogger.isLoggable(Level.INFO) ){
							TrspLogger.log(Level.INFO, "Connection to "+url+" failed; reason="+ ee.getClass().getName()+"/"+ee.getMessage() + "; connection ID="+id);
						}
						try {
							// Streams from the failed attempt are closed and nulled, so the next
							// URL starts from fresh streams.
							if(os != null) os.close();
						} catch (Exception ignore) {
						}
						try {
							if(is != null) is.close();
						} catch (Exception ignore) {
						}
						os = null;
						is = null;
						con = null;
					}
					
				} // next url

				// Free memory
				optionalServers = null;
				lastTriedUrl = null;
				
				// Must be really closed
				try {
					// Closes the streams again after the loop, so none stay open when recovery
					// gives up.
					if( os!=null ) 
						os.close();
				} catch (Exception ignore) {
				}
				try {
					if(is != null) 
						is.close();
				} catch (Exception ignore) {
				}
				os=null; is=null; con=null;

			}

			// A connection that stopped during the cycle returns null rather than reporting
			// failure.
			if (!connectionRunning){
				return null;
			}

			if( TrspLogger.isLoggable(Level.WARNING) ){
				TrspLogger.log(Level.WARNING, "Recovery cycle to all the optional urls failed; connection ID=" + id);
			}
			
			// Allora si decide per il close.
			throw new Exception("Unable to replace web-connection to '"  + startingUrl.getHost() + "' with al the optional urls"); 
		}
	}

	/**
	 * Minus one marks the receiver's numbering as restarted; type 8 makes the sender do the same.
	 */
	private void resetSequenceNumbers() {
		pushSequenceNumber = -1;
		crossNotifyResetSendSequenceNumber();
	}

	protected void crossNotifyResetSendSequenceNumber() {
		notifyCrossConnectionEvent(new MultipathCrossEvent((byte) 8,null));
	}

	protected void crossNotifyFireSendBufferInspectOnReplace() {
		notifyCrossConnectionEvent(new MultipathCrossEvent((byte) 7,null));
	}

}
