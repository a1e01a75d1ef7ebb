package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * The member firms of the markets a tool is enabled on, asked of the server
 * (Inquire.System.MarketFirms, one inquiry a market) under the query's name as object id.
 * Only what the strategy tool calls.
 */
public class FirmsQuery {

    private final String name;
    private final ToolInstance tool;
    private final ToolIdentifier unit;
    private final List markets = new ArrayList();

    private FirmsQuery(String name, ToolInstance tool, ToolIdentifier unit) {
        this.name = name;
        this.tool = tool;
        this.unit = unit;
    }

    public static FirmsQuery create(String name, ToolInstance tool, ToolIdentifier unit) {
        return new FirmsQuery(name, tool, unit);
    }

    public void setMarkets(List markets) {
        this.markets.clear();
        if (markets != null) {
            this.markets.addAll(markets);
        }
    }

    /** Sends the inquiry of each market for the company and user given. */
    public void load(String company, String user) {
        for (int i = 0; i < markets.size(); i++) {
            ToolIdentifier request = unit.copy();
            request.setProperty(ToolIdentifier.OBJ_ID, name);
            String filter = new StringBuilder("MarketId=").append(markets.get(i)).append(";GMOperator=").append(user)
                    .append(";AbiCode=").append(company == null ? "" : company).append(';').toString();
            tool.sendMessageToServer(new InquireMessage(request, new String[] {"Inquire.System.MarketFirms", filter}, false, false));
        }
    }
}
