package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the trade limits from the risk management menu: once the limits subscription is up the
 * tool inquires the limits the clearing house holds (stubs/gateway/Clearing.TradeLimitParameters.txt) and the
 * tree lists each by name. Add opens the new limit's dialog, whose lists offer the markets, the series' expiry dates
 * and their strike prices (a future has none).
 */
public class RiskTradesToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String FRAME = "it.brilevik.gatemarket.clearing.tools.riskmanagement.trades.RiskTradesToolFrame";

    @Test
    public void opensFromItsMenuWithTheLimitsOfTheGateway() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Risk Management", "Trade Limits");
        List<String> limits = new ArrayList<String>();
        ws.waitFor("the limits in the tree", () -> {
            limits.clear();
            if (ws.windowWith(FRAME) == null)
                return false;
            TreeModel tree = ((JTree) Desk.find(ws.windowWith(FRAME), JTree.class.getName()).get(0)).getModel();
            for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++)
                limits.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
            return limits.size() == 1;
        });
        assertEquals("[ABC single trade]", limits.toString());
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(FRAME), "Add")));
        String dialog = "it.brilevik.gatemarket.clearing.tools.riskmanagement.trades.TradeLimitDialog";
        List<String> lists = new ArrayList<String>();
        ws.waitFor("the new limit's dialog", () -> {
            lists.clear();
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getName().equals(dialog))
                    for (Component c : Desk.find(w, JList.class.getName()))
                    {
                        List<Object> items = new ArrayList<Object>();
                        for (int i = 0; i < ((JList<?>) c).getModel().getSize(); i++)
                            items.add(((JList<?>) c).getModel().getElementAt(i));
                        lists.add(items.toString());
                    }
            return lists.size() == 3;
        });
        assertEquals("[20270319, 20271217] [10.00]", lists.get(1) + " " + lists.get(2));
        ws.gateway.close();
    }
}
