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
 * A clearing member opens the position limits from the risk management menu: once the limits subscription is up the
 * tool inquires the limits the clearing house holds (stubs/gateway/Clearing.PositionLimitParameters.txt) and the
 * tree lists each by name.
 */
public class RiskPositionsToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.riskmanagement.positions.RiskPositionsToolFrame";

    @Test
    public void opensFromItsMenuWithTheLimitsOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Risk Management", "Position Limits");
        List<String> limits = new ArrayList<String>();
        ws.waitFor("the limits in the tree", () -> {
            limits.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            TreeModel tree = ((JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0)).getModel();
            for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
                limits.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
            return limits.size() == 2;
        });
        assertEquals("[ABC options, Power futures]", limits.toString());
        ws.gateway.close();
    }
}
