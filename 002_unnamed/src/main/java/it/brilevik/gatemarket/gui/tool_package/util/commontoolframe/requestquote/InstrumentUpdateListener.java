/*
 * Refills the frame's instrument combo when the broker announces an instrument update for the same
 * market as the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.BrokerMessage;
import unnamed.BrokerListener;

class InstrumentUpdateListener implements BrokerListener {
    
    final RequestQuoteToolFrame frame;

    InstrumentUpdateListener(RequestQuoteToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void brokerMessage(BrokerMessage m) {
      Instrument i = (Instrument)m.get("instr");
      // Messages with no "instr" entry, or for another market, are ignored.
      if (i!=null && i.getProperty("Market").equals(frame.mkt))
          frame.reloadInstruments();
    }
  }
