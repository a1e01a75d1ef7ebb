/*
 * Turns property-style messages into model objects. loadServers reads one server, service name and
 * service id plus a market list, and builds one MarketConnection per market for the given member.
 * parseMarketStatus maps a textual connection state to a MarketConnection status code and wraps it
 * in a MarketStatus.
 */
package unnamed;

import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import it.brilevik.gatemarket.util.Market;

public class ServerConfigParser {
    public static final String SERVER = "Server";
    public static final String SERVICE_NAME = "ServiceName";
    public static final String SERVICE_ID = "ServiceID";
    public static final String MARKET_LIST = "MarketList";
    public static final String MARKET = "Market";
    public static final String STATUS = "Status";
    public static final String CONNECTION_UP_STATUS = "CONNECTION_UP";
    public static final String CONNECTION_DOWN_STATUS = "CONNECTION_DOWN";
    public static final String CONNECTION_WARNING_STATUS = "CONNECTION_WARNING";
    public static final String CONNECTION_CRASH_STATUS = "CONNECTION_CRASH";
    public static final String GK_SERVER_DOWN_STATUS = "GK_SERVER_DOWN";
    
    public static List loadServers( String memberCode, String member, String message ) {
        // Missing keys give null from getProperty, and that null goes into every MarketConnection
        // built.
        Properties properties = PropertyParser.parse(message, Constants.PROPERTY_SEPARATOR);
        List ret = null;
        
        String sserver = SERVER;
        String serverName = properties.getProperty(sserver);
        String sserviceName = SERVICE_NAME;
        String serviceName = properties.getProperty(sserviceName);
        String sserviceId = SERVICE_ID;
        String serviceID = properties.getProperty(sserviceId);
        
        String smarketList = MARKET_LIST;
        String marketList = properties.getProperty(smarketList);
        // Each element of the split list becomes one connection sharing the same member, server
        // and service fields.
        List markets = PropertyParser.split(marketList, Constants.LIST_SEPARATOR);
        int marketsSize = markets.size();
        ret = new ArrayList(marketsSize);
        for (int i = 0; i < marketsSize; i++) {
            String market = (String)markets.get(i);
            MarketConnection me = new MarketConnection(member, serverName, serviceName, serviceID, market, memberCode);
            ret.add(me);
        }
        
        // Sorted through compareTo. Since every entry shares member, server and service name, the
        // order comes down to market name.
        Collections.sort(ret);
        
        return ret;
    }
    
    public static MarketStatus parseMarketStatus(String s) {
        Properties properties = PropertyParser.parse(s, Constants.PROPERTY_SEPARATOR);
        MarketStatus ms = null;
        String smarket = MARKET;
        String market = properties.getProperty(smarket);
        String sstatus = STATUS;
        String statusText = properties.getProperty(sstatus);
        // Unrecognised status text keeps 0, which is MarketConnection.READY_CODE.
        byte status = 0;
        // The Status key must be present, because statusText is dereferenced here.
        if (statusText.equals(CONNECTION_UP_STATUS)) {
            status = MarketConnection.ACTIVE_CODE;
        } else if (statusText.equals(CONNECTION_DOWN_STATUS)) {
            status = MarketConnection.DOWN_CODE;
        } else if (statusText.equals(CONNECTION_WARNING_STATUS)) {
            status = MarketConnection.WARNING_CODE;
        } else if (statusText.equals(CONNECTION_CRASH_STATUS)) {
            status = MarketConnection.CRASH_CODE;
        } else if (statusText.equals(GK_SERVER_DOWN_STATUS)) {
            status = MarketConnection.UNREACHABLE_CODE;
        }
        ms = new MarketStatus();
        // The Market key must be present too; an empty market is marked disabled and gets
        // DOWN_CODE whatever the status text says.
        ms.setEnabled(market.length()!=0);
        if ( market.length()!=0 )
        	ms.setStatus(status);
        else 
        	ms.setStatus(MarketConnection.DOWN_CODE);//se non c'e' il mercato lo metto in stato DOWN.
        ms.setMarket(market);
        return ms;
    }
}
