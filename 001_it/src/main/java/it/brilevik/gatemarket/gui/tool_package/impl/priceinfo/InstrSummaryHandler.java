/*
 * Answers a broker instrument-summary request. It takes the Instrument stored under INSTRUMENT_ID,
 * has the tool build a summary frame for it, then centres and shows that frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary.InstrSummaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.BrokerMessage;

class InstrSummaryHandler implements Runnable {

    final BrokerMessage message;
    final PriceInfoTool tool;

    InstrSummaryHandler(PriceInfoTool tool2, BrokerMessage message2) {
        this.tool = tool2;
        this.message = message2;
    }

    public void run() {
        System.out.println("Instrument Summary request received ");
        // Here the key holds an Instrument object, not the string that the book request reads
        // under the same name.
        Instrument instr = (Instrument) message.get("INSTRUMENT_ID");
        InstrSummaryToolFrame frame = tool.createInstrSummaryFrame(instr);
        frame.setInCenterOfScreen();
        frame.setVisible(true);
    }

}
