/*
 * Serves one key of a ChannelMultiplexer: it opens its own ContextServer2 connection, sends
 * objects to it, and reports what comes back to the owner tagged with the key.
 */
package unnamed;

import it.brilevik.gatemarket.server.util.CodedException;

public class SessionHandler extends AbstractTrsp implements TrspListener2 {
	private Integer key;
	private ChannelMultiplexer owner;
	private ContextServer2 connection;
	private CodedException initError;
	
	@Override
	protected void initialize() {
		try {
			connection = new ContextServer2();
			connection.addListener(this);
			connection.open(null);
		}
		catch (CodedException e) {
			// The failure is kept because no owner exists yet to report it to; attach passes it
			// on.
			initError = e;
		}
	}
	
	@Override
	public ConnectionInfo2 getSettings() {
		return null;
	}

	@Override
	public void onConnectionEvent(LinkEvent evt) {
		// In attuale implementazione non funzionante.
	}
	
	public void setKey(Integer key) {
		this.key = key;
	}
	
	public void attach(ChannelMultiplexer owner) {
		this.owner = owner;
		
		if (initError != null) {
			onError(new InitErrorEvent(initError));
		}
	}
	
	@Override
	public void close() {
		connection.close();
	}
	
	@Override
	protected void sendInternal(Object obj) {
		connection.send(obj);
	}

	/**
	 * Requires attach to have set the owner.
	 */
	@Override
	public void onError(Throwable th) {
		owner.sendError(key, th);
	}

	@Override
	public void onReceived(Object obj) {
		owner.sendResult(key, obj);
	}

}
