package unnamed;

import it.brilevik.gatemarket.messages.Messages;

/**
 * The receiver a MarketMessage hands its market, type and service ID to.
 */
public interface MarketHandler extends Messages {

    void setMarket(String market, int type, int serviceID);
}
