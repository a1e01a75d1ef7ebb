/*
 * Client-side network transport that forwards each received message or throwable to the
 * notification methods it inherits.
 */
package it.brilevik.trsp.client.market;

import it.brilevik.trsp.market.AbstractNetTrsp;

public class NetTrspClient extends AbstractNetTrsp {


	protected void open0() {
		super.open0();
	}

	

	public void doOnReceivedMessage(Object message) {
		this.notifyMessage(message);
	}

	public void doOnReceivedThrowable(Throwable throwable) {
		this.notifyThrowable(throwable);
	}

}
