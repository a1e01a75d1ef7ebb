/*
 * Listens on the event bus for instrument updates and, when a message's "instr" entry is an
 * Instrument whose "Market" property equals the frame's market, asks the owning
 * RequestQuoteToolFrame to reload its instrument list. The frame subscribes it under
 * "updateInstrument" and unsubscribes it on dispose.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;

class BrokerInstrumentListener implements BrokerListener {

	final RequestQuoteToolFrame requestQuoteToolFrame;
	
	BrokerInstrumentListener(RequestQuoteToolFrame requestQuoteToolFrame) {
		this.requestQuoteToolFrame = requestQuoteToolFrame;
	}
	@Override
    public void brokerMessage(BrokerMessage message) {
		Instrument instrP = (Instrument) message.get("instr");
		if (instrP!=null) {
			String market = instrP.getProperty("Market");
			String subMarket = instrP.getProperty("SubMarketEx");
			if ( market.equals(this.requestQuoteToolFrame.market) && subMarket.equals(subMarket)) {
				this.requestQuoteToolFrame.refreshInstruments();
			}
		}
	}
}
