package it.brilevik.trsp.server.market;

import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.conf.market.NetTrspServerConf;
import it.brilevik.trsp.log.TrspLogger;
import it.brilevik.trsp.market.AbstractNetTrsp;
import it.brilevik.trsp.market.Trsp;
import it.brilevik.trsp.market.TrspConnectionFactory;
import it.brilevik.trsp.market.TrspListener;

import java.util.logging.Level;

/**
 * Launches the server side of a network
 * transport.
 */
public class NetTrspServer extends AbstractNetTrsp implements TrspListener {
	private Trsp innerTrsp;

	/**
	 * Opens the inner Trsp and registers this object as its listener.
	 */
	protected void open0() {
		super.open0();
		NetTrspServerConf netTrspServerConf = (NetTrspServerConf)meta;
		// The inner Trsp is built from the inner meta's own implementation, so any Trsp type can
		// sit behind the network layer.
		innerTrsp = TrspConnectionFactory.getTrspConnection(netTrspServerConf.getInnerMeta().getTrspConnectionImpl());
		innerTrsp.addListener(this);
		// The listener is added before open so that no message or throwable arriving during open
		// is lost.
		innerTrsp.open(netTrspServerConf.getInnerMeta());
		// This object is a listener of the inner Trsp; it stops listening to the sender's
		// connection, whose failures are handled elsewhere.
		getSender().removeConnectionListener(this);
		netTrspServerConf = null;
	}

	public void close() {
		// The network side is closed before the inner Trsp, so nothing more is forwarded into a
		// closed inner.
		super.close();
		if (TrspLogger.isLoggable(Level.FINE)) TrspLogger.log(Level.FINE, "Closing inner...");
		innerTrsp.close();
	}

	/**
	 * Forwards a message received from the inner Trsp to the net.
	 */
	public void received(Object msg) {
		try {
			// Send failures are swallowed here; the sender's connection listeners see the failure
			// and decide what to do.
			getSender().send(encode(msg));
		} catch(Exception e) {
			 // let connection listeners decide on action
		}
	}

	public void throwableReceived(Throwable t) {
		try {
			getSender().send(encode(t));
		} catch(Exception e) {
			 // let connection listeners decide on action
		}
	}

	public void trspEvent(TrspEvent trspEvent) {
		if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, new StringBuffer("NetTrspServer: received a connection event: ").append(trspEvent).toString());
	}
	public void sendMessage(Object msg) throws TrspException {
		innerTrsp.send(msg);
	}

	public void doOnReceivedMessage(Object msg) {
		try {
			sendMessage(msg);
		} catch(TrspException e) {
			 // let connection listeners decide on action
		}
	}

	public void doOnReceivedThrowable(Throwable t) {
		try {
			// A throwable from the net is forwarded to the inner Trsp as an ordinary message.
			sendMessage(t);
		} catch(TrspException e) {
			 // let connection listeners decide on action
		}
		if (TrspLogger.isLoggable(Level.INFO)) TrspLogger.log(Level.INFO, "Called 'doOnReceivedThrowable()' in NetTrspServer");
	}
}
