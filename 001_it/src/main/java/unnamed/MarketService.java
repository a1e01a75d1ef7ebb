package unnamed;

import java.util.List;
import java.util.Set;

import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.util.Market;

/**
 * The markets and instruments of the logged user, as the service tool holds them. Tools, frames
 * and data components reach it through their static service field.
 */
public interface MarketService {

    String getUserName();

    String getMemberName();

    /** The markets the tool of the given type may use. */
    List getMarkets(int toolType);

    Set getAllMarkets();

    Market getMarketInfo(String market, String subMarket);

    /** One market made of the leaf markets of all the given ones (a single one is returned as is). */
    Market mergeMarketInfos(List marketInfos);

    boolean isMarketAvailable(int tool, Market associatedMarket);

    boolean isToolAvailable(int toolId);

    List getInstruments(Market market);

    void lockInstruments(Market market);

    void unlockInstruments(Market market);

    Object getToolProperty(String toolName, int propertyID);

    ToolApiSystem getToolApi();
}
