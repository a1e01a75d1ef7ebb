package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Hands a reply kept in the cache to the tool that asked again: the copy carries the asking tool's
 * unit and request id.
 */
class CacheCallback implements Callback {

	private final PanelHost host;
	private final ToolIdentifier unit;
	private final long requestID;

	CacheCallback(PanelHost host, ToolIdentifier unit, long requestID) {
		this.host = host;
		this.unit = unit;
		this.requestID = requestID;
	}

	public void onResult(Object cached) {
		if (cached instanceof InquireMessageData) {
			InquireMessageData d = (InquireMessageData) cached;
			host.onCachedMessage(new InquireMessageData(unit, d.getDelivery(), d.isResult(), d.getSpecification(),
					d.getClassName(), d.getData(), d.isLastOne(), d.getChain(), requestID));
		} else {
			InquireMessageNotify n = (InquireMessageNotify) cached;
			host.onCachedMessage(new InquireMessageNotify(unit, n.getDelivery(), n.isResult(), n.getSpecification(),
					n.getClassName(), requestID));
		}
	}
}
