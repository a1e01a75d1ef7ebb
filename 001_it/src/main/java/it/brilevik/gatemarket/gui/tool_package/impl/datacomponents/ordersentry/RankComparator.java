package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.Map;

/**
 * Instrument rank comparator.
 */
final class RankComparator implements Comparable {
   
    /**
     * Rank an instrument.
     * 
     * @param instrument
     *          the instrument.
     * @return the number of the rank.
     */
    public int rankInstrument(Instrument instrument) {
        int rank = 1;
        
        // Rank 0 sorts an active instrument that passes the service check ahead of all others,
        // which get rank 1.
        if (!instrument.isDisabled() 
                && OrderEntryController.getService().isMarketAvailable(50, instrument.getMarket()) ) {
            rank = 0;
        }
        return rank;
    }
    
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object candidate) {
        // The instrument selector hands the instrument in a row map, under its internal name column.
        if (candidate instanceof Map)
            candidate = ((Map) candidate).get(DictionaryToolFrame.INSTR_COL_INTERNAL_NAME);
        return rankInstrument((Instrument) candidate);
    }
}
