/*
 * Handles a broker trading-conditions message. It casts the value under INSTRUMENT_ID to an
 * Instrument, has the tool build the trading conditions frame, then centres and shows it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions.TradingConditionsToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.BrokerMessage;

class TradingConditionsHandler implements Runnable {

    final BrokerMessage message;
    final PriceInfoTool tool;

    TradingConditionsHandler(PriceInfoTool tool2, BrokerMessage message2) {
        this.tool = tool2;
        this.message = message2;
    }

    public void run() {
        System.out.println("Trading Conditions received ");
        // As in the summary handler, INSTRUMENT_ID carries an Instrument object rather than a
        // string.
        Instrument instr = (Instrument) message.get("INSTRUMENT_ID");
        TradingConditionsToolFrame tcFrame = tool.createTradingConditionsFrame(instr);
        tcFrame.setInCenterOfScreen();
        tcFrame.setVisible(true);
    }

}
