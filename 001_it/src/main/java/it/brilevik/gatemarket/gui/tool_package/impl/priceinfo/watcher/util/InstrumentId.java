/*
 * Wraps an Instrument as a list entry that carries a lookup id and a display string, both built
 * once in the constructor from the instrument's code and market. The id is the code followed by
 * the market inside the InfoUtilities id delimiters, or the bare code when the market is null or
 * empty. The display string always puts a space and the delimited market after the code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Matchable;

public class InstrumentId implements Matchable
{
    private Instrument instrument;
    private String id;
    private String market;
    private String toString;
	
    /**
     * Code and market are read only here, so later changes to the Instrument are not reflected in
     * id, market or toString.
     */
    public InstrumentId(Instrument i)
    {
        instrument = i;
        String instrId = i.getCode();
        market = i.getMarket();
        id = buildId(instrId, market);
        StringBuilder b = new StringBuilder();
        b.append(instrId);
        b.append(" ");
        b.append(InfoUtilities.idLeftDelimiter);
        b.append(market);
        b.append(InfoUtilities.idRightDelimiter);
        toString = b.toString();
    }
    
    /**
     * Being static, it builds the same key without an instance: code X with market M gives X, left
     * delimiter, M, right delimiter, while a null or empty market gives just X.
     */
    public static String buildId(String instrId, String market)
    {
        StringBuilder b = new StringBuilder();
        b.append(instrId);
        if (market != null && market.length() > 0)
        {
            b.append(InfoUtilities.idLeftDelimiter);
            b.append(market);
            b.append(InfoUtilities.idRightDelimiter);
        }
        return b.toString();
    }
    
    public String getMarket()
    {
        return market;
    }
    
    public Instrument getInstrument()
    {
        return instrument;
    }
    
    public String getId()
    {
        return id;
    }
    
    /**
     * Returns the text cached by the constructor instead of rebuilding it.
     */
    public String toString()
    {
        return toString;
    }
}
