/*
 * Gives each opened connection its own integer key over one transport shared by all instances.
 * open0 creates the shared NetContextClientSingleton on first use, registers this instance under a
 * fresh key and opens the transport if it is not yet available. sendMessage tags outgoing objects
 * with the key, and the TrspListener callbacks relay what the shared transport routes back to this
 * instance's own listeners.
 */
package it.brilevik.gatemarket.server.impl.net.client;

import it.brilevik.gatemarket.server.conf.TrspWrapperConnectionConf;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.trsp.TrspException;
import it.brilevik.trsp.com.ConnectionInfo;
import it.brilevik.trsp.market.AbstractTrspConnection;
import it.brilevik.trsp.market.TrspConnectionFactory;
import it.brilevik.trsp.market.TrspListener;

public class NetContextClient extends AbstractTrspConnection implements TrspListener {

	private static NetContextClientSingleton wrappedConnection = null;
		
	private static int globalkeycont = 0;
	private static int openCount = 0;
	private Integer key;
		
	public ConnectionInfo getConnectionInfo()
	{
		if(wrappedConnection == null)
			return null;
		
		return wrappedConnection.getConnectionInfo();
	}
	
	protected void open0()
	{
		if(wrappedConnection == null)
		{
			wrappedConnection = (NetContextClientSingleton) 
				TrspConnectionFactory.getTrspConnection(
				((TrspWrapperConnectionConf)meta).getWrappedTrsp().getTrspConnectionImpl());
		}
		
		// The counter is static and advanced under the class lock, so each open gets its own key.
		synchronized (NetContextClient.class) {
			key = new Integer(globalkeycont++);
			openCount++;
		}
		// Registering under the key lets the shared transport route messages carrying this key
		// back here.
		wrappedConnection.setListener(key, this);

		if(!wrappedConnection.isAvailable()) {
			wrappedConnection.open(((TrspWrapperConnectionConf)meta).getWrappedTrsp());
		}
	}
	
	public void close()
	{
		// The shared transport is closed only when the last open instance closes.
		synchronized (NetContextClient.class) {
			// Two opens give openCount 2; the first close leaves 1 and returns, the second reaches
			// 0 and closes the transport.
			if (--openCount > 0)
				return;
		}
		wrappedConnection.close();
	}

	protected void sendMessage(Object obj)
		throws TrspException
	{
		wrappedConnection.send(key, obj);
	}
	
    public void throwableReceived(Throwable th) {
		notifyThrowable(th);
	}

    public void received(Object obj) {
		notifyMessage(obj);
	}
	
	public void trspEvent(TrspEvent te) {
        notifyEvent(te);
	}
}
