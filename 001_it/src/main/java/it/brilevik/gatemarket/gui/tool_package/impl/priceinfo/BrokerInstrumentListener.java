/*
 * Collects instruments announced over the broker into a list supplied by the caller, and restarts
 * a Swing timer after each accepted instrument. The timer therefore fires only once the messages
 * pause.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Timer;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;

class BrokerInstrumentListener implements BrokerListener {

    final List list;
    final Timer timer;
    final PriceInfoTool tool;
    
    BrokerInstrumentListener(PriceInfoTool tool, List list, Timer timer) {
        this.tool = tool;
        this.list = list;
        this.timer = timer;
    }

    public void brokerMessage(BrokerMessage msg) {
        Instrument instr = (Instrument) msg.get("instr");
        // Messages without an instrument, or whose market the service reports unavailable for code
        // 10, are dropped without touching the list or the timer.
        if (instr == null
            || !ToolInstance.service.isMarketAvailable(10, instr.getMarket())) {
            return;
        }
        // The map is new for each message, so entries from one call that land under the same key
        // replace each other before reaching the list.
        Map map = new HashMap();
        PriceInfoTool.indexInstrument(instr, "ISIN", map);
        PriceInfoTool.indexInstrument(instr, "Symbol", map);
        PriceInfoTool.indexInstrument(instr, "Description", map);
        list.addAll(map.values());
        // restarting delays the sort until no further instruments arrive
        timer.restart();
    }
    
}
