package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.Market;

import unnamed.DataComponent;
import unnamed.MemberConfig;
import unnamed.SessionChannel;
import unnamed.TraderConfigManager;

/**
 * The host of an on-behalf-of order book (the tool): the channel its requests go through, which
 * registers the book's window and its data components (so their replies reach them) and says
 * which markets the user may see the book of.
 */
public interface OBOOrderBookListener extends SessionChannel {

    void init(ToolFrame toolFrame);

    boolean isInstrumentEnabled(Market market);

    ToolInstance getToolInstance();

    void onOrderAdded(DataComponent dataComponent);

    void onOrderRemoved(DataComponent dataComponent);

    /** The members and traders of the tool's markets, which its windows list. */
    MemberConfig getMemberConfig();

    TraderConfigManager getTraderConfig();
}
