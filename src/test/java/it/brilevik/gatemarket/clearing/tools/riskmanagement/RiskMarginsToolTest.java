package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the margin limits from the risk management menu: once the portfolio and margin limit
 * subscriptions are up the tool inquires the standard and custom portfolios and the margin limits the clearing house
 * holds (stubs/gateway/Clearing.*PortfolioParameters.txt, Clearing.MarginLimitParameters.txt) and the tree lists each
 * portfolio by name. Selecting the bonds portfolio subscribes to the firm's aggregated bond positions
 * (stubs/gateway/Internal.Risk.BondAggrPositions.txt) and its table lists them.
 */
public class RiskMarginsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame";
    static final String BONDS = "unnamed.BondsPortfolioRightTableView";

    @Test
    public void opensFromItsMenuWithThePortfoliosOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Risk Management", "Margin Limits");
        List<String> portfolios = new ArrayList<String>();
        ws.waitFor("the portfolios in the tree", () -> {
            portfolios.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            TreeModel tree = tree(ws).getModel();
            for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
                portfolios.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
            return portfolios.size() == 3;
        });
        portfolios.sort(null);
        assertEquals("[Equity derivatives, Government bonds, Hedge book]", portfolios.toString());

        Desk.onEdt(() -> {
            for (int r = 0; r < tree(ws).getRowCount(); r++)
                if ("Government bonds".equals(String.valueOf(tree(ws).getPathForRow(r).getLastPathComponent())))
                    tree(ws).setSelectionRow(r);
            return null;
        });
        ws.waitFor("the bond positions", () -> bonds(ws) != null && bonds(ws).getRowCount() == 2);
        assertEquals("[IT0000004001, IT0000004002]", Desk.onEdt(() -> {
            List<Object> isins = new ArrayList<Object>();
            for (int c = 0; c < bonds(ws).getColumnCount(); c++)
                for (int i = 0; "ISINCode".equals(bonds(ws).getColumnName(c)) && i < bonds(ws).getRowCount(); i++)
                    isins.add(bonds(ws).getValueAt(i, c));
            isins.sort(null);
            return isins.toString();
        }));
        ws.gateway.close();
    }

    static JTree tree(Workstation ws)
    {
        return (JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0);
    }

    /** The showing table of the bond positions panel. */
    static JTable bonds(Workstation ws)
    {
        for (Component panel : Desk.find(ws.windowWith(FRAME), BONDS))
            for (Component c : Desk.find(panel, "it.brilevik.gatemarket.gui.ui.table.GTable"))
                if (c.isShowing())
                    return (JTable) c;
        return null;
    }
}
