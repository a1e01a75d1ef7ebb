package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.Market;

/**
 * The markets and instruments of the logged user, as the service tool holds them. Tools, frames
 * and data components reach it through their static service field.
 */
public interface MarketService {

    String getUserName();

    String getMemberName();

    /** The name of the server the desk logged in to (mail keys start with it). */
    String getServerId();

    /** The markets the tool of the given type may use. */
    List getMarkets(int toolType);

    Set getAllMarkets();

    Market getMarketInfo(String market, String subMarket);

    /** One market made of the leaf markets of all the given ones (a single one is returned as is). */
    Market mergeMarketInfos(List marketInfos);

    boolean isMarketAvailable(int tool, Market associatedMarket);

    boolean isToolAvailable(int toolId);

    /**
     * Registers a granted tool at startup: true when it can be loaded (it has a market it may
     * use, or needs none).
     */
    boolean canLoadTool(int toolId, String toolName);

    /** Stores a property (such as ToolFunctionalityLevel) of the tool with the given id. */
    void setToolProperty(String propertyName, int toolId, Object value);

    /** Every granted tool is registered: the user's saved settings are asked for. */
    void requestUserSettings();

    List getInstruments(Market market);

    void lockInstruments(Market market);

    void unlockInstruments(Market market);

    Object getToolProperty(String toolName, int propertyID);

    ToolApiSystem getToolApi();

    /** The instrument of the market (by name) with the given instrument key, or null. */
    Instrument getInstrument(String marketName, String instrumentKey);

    /** The primary key of the market for the given key type, or null if none is known. */
    LegSource getMarketPrimaryKey(Market market, int sourceKey);

    /** The instrument of the market whose primary key fields hold the requested values. */
    Instrument getInstrument(Market market, LegSource legSource,
            Map fieldsRequest) throws AppException;

    /** Builds a sorted, filtered view of the market's instruments and returns its name. */
    String sortInstruments(Market market, List fields, Map fieldToComparator, InstrumentFilter2 customFilter);

    List getSortedInstrumentsReference(String sortName);

    void releaseSortedInstrumentsReference(String sortName);
}
