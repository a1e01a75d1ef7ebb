/*
 * Abstract base that is both a TrspListener and an OutboundMessage, leaving feed, request,
 * connection state and event handling for subclasses to supply.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;

public abstract class AbstractConnector extends TrspListener implements OutboundMessage {

	private static final long serialVersionUID = -1834538755208229970L;

	@Override
	public abstract Delivery getFeed();
	@Override
	public abstract InboundMessage getRequest();
	@Override
	public abstract boolean isConnected();
	@Override
	public abstract void handleEvent(ItemVisitable item);
}
