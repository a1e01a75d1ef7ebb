package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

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
 * portfolio by name.
 */
public class RiskMarginsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame";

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
            TreeModel tree = ((JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0)).getModel();
            for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
                portfolios.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
            return portfolios.size() == 2;
        });
        portfolios.sort(null);
        assertEquals("[Equity derivatives, Hedge book]", portfolios.toString());
        ws.gateway.close();
    }
}
