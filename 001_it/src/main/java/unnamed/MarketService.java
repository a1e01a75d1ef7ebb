package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The markets and instruments of the logged user, as the service tool holds them. Tools, frames
 * and data components reach it through their static service field.
 */
public interface MarketService {

    String getUserName();

    String getMemberName();

    /** The name of the server the desk logged in to (mail keys start with it). */
    String getServerId();

    /** Whether the desk's server is up. */
    boolean getServerConnection();

    /** The markets the tool of the given type may use. */
    List getMarkets(int toolType);

    Set getAllMarkets();

    /** Whether the instrument class (ClassID) is the class given or one of its sub-classes (its code extends the class's). */
    default boolean isSubClassOf(int classId, String instrumentClassId) {
        return instrumentClassId != null && instrumentClassId.startsWith(String.valueOf(classId));
    }

    Market getMarketInfo(String market, String subMarket);

    /** One market made of the leaf markets of all the given ones (a single one is returned as is). */
    Market mergeMarketInfos(List marketInfos);

    boolean isMarketAvailable(int tool, Market associatedMarket);

    boolean isToolAvailable(int toolId);

    /** The servers that hold the data of the granted tool with the given id, or null for a tool not granted. */
    List getServerIds(int toolId);

    /** The tools whose trades a tool also shows; no file links tools, so none is. */
    List getLinkedTools(int toolId);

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

    /** The instrument of the market (by name) with the given instrument key (its InstrumentFieldKey), or null. */
    Instrument getInstrument(String marketName, String instrumentKey);

    /** The instrument of the market (by name) with the given InstrumentID, or null. */
    Instrument findByInstrumentId(String marketName, String instrumentId);

    /** The instrument of the market (by name) with the given description, or null. */
    Instrument findByDescription(String marketName, String description);

    /** The instrument of the market (by name) with the given ISIN code, or null. */
    Instrument findByIsin(String marketName, String isin);

    /** The instrument of the market (by name) with the given symbol, or null. */
    Instrument findBySymbol(String marketName, String symbol);

    /** The instrument of the market (by name) shown under the given code (its VisibleCode), or null. */
    Instrument findByVisibleCode(String marketName, String visibleCode);

    /** The instruments of the market (by name), ordered by the given field (an empty list for a market with none). */
    List getFieldValues(String marketName, String field);

    /** The markets of the tool with the given name (an empty list when it has none). */
    List getChildrenList(String toolName);

    /** The primary key of the market for the given key type, or null if none is known. */
    LegSource getMarketPrimaryKey(Market market, int sourceKey);

    /** The instrument of the market whose primary key fields hold the requested values. */
    Instrument getInstrument(Market market, LegSource legSource,
            Map fieldsRequest) throws AppException;

    /** Builds a sorted, filtered view of the market's instruments and returns its name. */
    String sortInstruments(Market market, List fields, Map fieldToComparator, InstrumentFilter2 customFilter);

    List getSortedInstrumentsReference(String sortName);

    void releaseSortedInstrumentsReference(String sortName);

    /** Loads the instruments of the given markets. */
    void requestMarketInstruments(List markets);

    /** strict: the market must also have its instruments available. */
    boolean isMarketAvailable(int toolType, Market associatedMarket, boolean strict);

    SortedSet getSubmarkets(String marketName);

    Market getSuperMarketInfo(Market marketInfo);

    Market getSuperMarketByName(String marketName);

    int getInstrumentsCount(Market marketInfo);

    boolean areInstrumentsAvailable(Market market);

    List getDictionaryDialogInstrumentGrouping();

    String convertFieldNameToFix(Market market, String fieldName);

    String convertFieldFixToName(Market market, String fieldFix);

    String getVersion();

    String getBuild();

    String getToolNameById(int toolId);

    /** The column layout of a tool's table (null when the service has none for it). */
    TableDescriptor getTableDescriptor(int toolId, String tableId);

    /** A layout with the desk's renderers and colours and no columns. */
    TableDescriptor createDefaultTable();

    /** The service tool's own identifier (info windows opened from the dictionary use it). */
    ToolIdentifier getToolUnit();

    /** Registers a data component for the replies and notifications addressed to it. */
    void registerCallBack(DataComponent component);

    Instrument getComboInstrument(String[] strId);

    boolean hasComboKey(String[] strId);
}
