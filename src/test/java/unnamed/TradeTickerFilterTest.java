package unnamed;

import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The trades ticker's member filter: a member typed keeps that member's trades, and clearing it
 * (the filter's "*") shows every trade again.
 */
public class TradeTickerFilterTest {

    @Test
    public void aClearedMemberFilterShowsEveryTradeAgain() throws Exception {
        Constants.loadConfig("etc/client/DockConfig.config");
        TradeTableView view = new TradeTableView("tdatacomponent", null, new ToolIdentifier());
        view.buildTable(10, true);
        view.component.table.getModel().addRow(trade("1", "AB01"));
        view.component.table.getModel().addRow(trade("2", "CD02"));

        view.propertyChange(new PropertyChangeEvent(this, "buyMemberFilter", null, "ab"));
        assertEquals(1, view.getRowCounts()[0]);

        view.propertyChange(new PropertyChangeEvent(this, "buyMemberFilter", "ab", null));
        assertEquals(2, view.getRowCounts()[0]);
    }

    private static Map trade(String key, String member) {
        Map row = new HashMap();
        row.put("KEY", key);
        row.put("MemberCode", member);
        return row;
    }
}
